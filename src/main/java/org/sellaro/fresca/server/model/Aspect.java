/*
 * A mutable bean for one aspect: an id, a code, a name, and a short and a long description. The
 * no-argument constructor and setters let a framework create it empty and fill it field by field,
 * while the full constructor sets everything at once.
 */
package org.sellaro.fresca.server.model;

public class Aspect {
	/**
	 * In the saved JSON, -1 marks a new aspect and the server assigns the real id; an existing
	 * aspect keeps its id.
	 */
	private int id;
	private String cod;
	private String nume;
	private String descriereScurta;
	private String descriereLunga;

	public Aspect() {};

	public Aspect(int id, String cod, String nume, String descriereScurta, String descriereLunga) {
		this.id = id;
		this.cod = cod;
		this.nume = nume;
		this.descriereScurta = descriereScurta;
		this.descriereLunga = descriereLunga;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getNume() {
		return nume;
	}

	public void setNume(String nume) {
		this.nume = nume;
	}

	public String getDescriereScurta() {
		return descriereScurta;
	}

	public void setDescriereScurta(String descriereScurta) {
		this.descriereScurta = descriereScurta;
	}

	public String getDescriereLunga() {
		return descriereLunga;
	}

	public void setDescriereLunga(String descriereLunga) {
		this.descriereLunga = descriereLunga;
	}
}
