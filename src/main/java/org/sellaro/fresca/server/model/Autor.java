/*
 * Mutable bean describing one author: an id, name parts, birth and death kept as text, a picture
 * reference, a biography and the author's works. Nothing is validated; every setter stores its
 * argument as given.
 */
package org.sellaro.fresca.server.model;

import java.sql.Date;
import java.util.LinkedList;
import java.util.List;

public class Autor {

	private int id;
	private String nume;
	private String prenume;
	private String nastere;
	private String deces;
	private String poza;
	private String biografieExplicativa;
	/**
	 * Starts as an empty list, so getLucrari is non-null for an author built with the first two
	 * constructors; setLucrari or the full constructor can replace it with any list, including
	 * null.
	 */
	private List<Lucrare> lucrari=new LinkedList<Lucrare>();
	
	public Autor(){};
	
	public Autor(int id, String nume, String prenume, String nastere, String deces, String poza, String biografieExplicativa) {
		this.id = id;
		this.nume = nume;
		this.prenume = prenume;
		this.nastere = nastere;
		this.deces = deces;
		this.poza = poza;
		this.biografieExplicativa = biografieExplicativa;
	}
	
	public Autor(int id, String nume, String prenume, Date dataNasterii, Date dataDecesului, String nastere, String deces, String poza, String biografieExplicativa, List<Lucrare> lucrari) {
			// Delegates the shared fields, then keeps the caller's list itself, so later changes
			// to that list show up here.
			this(id, nume, prenume, nastere, deces, poza, biografieExplicativa);
			this.lucrari = lucrari;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getNume() {
		return nume;
	}
	
	public void setNume(String nume) {
		this.nume = nume;
	}
	
	public String getPrenume() {
		return prenume;
	}
	
	public void setPrenume(String prenume) {
		this.prenume = prenume;
	}
	
	public String getNastere() {
		return nastere;
	}
	
	public void setNastere(String nastere) {
		this.nastere = nastere;
	}
	
	public String getDeces() {
		return deces;
	}
	
	public void setDeces(String deces) {
		this.deces = deces;
	}
	
	public String getPoza() {
		return poza;
	}
	
	public void setPoza(String poza) {
		this.poza = poza;
	}
	
	public String getBiografieExplicativa() {
		return biografieExplicativa;
	}
	
	public void setBiografieExplicativa(String biografieExplicativa) {
		this.biografieExplicativa = biografieExplicativa;
	}
	
	/**
	 * Returns the live list, not a copy, so callers that add to it change this author.
	 */
	public List<Lucrare> getLucrari() {
		return lucrari;
	}
	
	public void setLucrari(List<Lucrare> lucrari) {
		this.lucrari = lucrari;
	}
}
