/*
 * Mutable bean for a work: id, title, publication, a date kept as text, a source, and optionally
 * its fragments.
 */
package org.sellaro.fresca.server.model;

import java.util.List;

public class Lucrare {

	private int id;
	private String titlu;
	private String publicatie;
	private String data;
	private String sursa;
	/**
	 * Unlike the list fields in the other model classes, this one has no default and stays null
	 * unless the six-argument constructor or setFragmente supplies a list; the copies made by
	 * L1Autor and L2Autor always leave it null.
	 */
	private List<Fragment> fragmente;

	public Lucrare() {};
	
	public Lucrare(int id, String titlu, String publicatie, String data, String sursa) {
		this.id = id;
		this.titlu = titlu;
		this.publicatie = publicatie;
		this.data = data;
		this.sursa = sursa;
	}

	public Lucrare(int id, String titlu, String publicatie, String data, String sursa, List<Fragment> fragmente) {
		this(id, titlu, publicatie, data, sursa);
		// Keeps the caller's list by reference.
		this.fragmente = fragmente;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitlu() {
		return titlu;
	}

	public void setTitlu(String titlu) {
		this.titlu = titlu;
	}

	public String getPublicatie() {
		return publicatie;
	}

	public void setPublicatie(String publicatie) {
		this.publicatie = publicatie;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSursa() {
		return sursa;
	}

	public void setSursa(String sursa) {
		this.sursa = sursa;
	}
	
	public List<Fragment> getFragmente() {
		return fragmente;
	}

	public void setFragmente(List<Fragment> fragmente) {
		this.fragmente = fragmente;
	}
}
