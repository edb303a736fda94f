/*
 * Mutable bean for a maxim: an id, its text and the ids of its aspects.
 */
package org.sellaro.fresca.server.model;

import java.util.LinkedList;
import java.util.List;

/**
 * Defines no equals or hashCode, so sets of maxims tell them apart by object identity.
 */
public class Maxima {
	private int id;
	private String continut;
	/**
	 * Empty by default; the three-argument constructor and setter replace it with the caller's
	 * list as is.
	 */
	private List<Integer> aspecte = new LinkedList<Integer>();

	public Maxima() {
	};

	public Maxima(int id, String continut) {
		this.id = id;
		this.continut = continut;
	}

	public Maxima(int id, String continut, List<Integer> aspecte) {
		this(id, continut);
		this.aspecte = aspecte;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContinut() {
		return continut;
	}

	public void setContinut(String continut) {
		this.continut = continut;
	}

	public List<Integer> getAspecte() {
		return aspecte;
	}

	public void setAspecte(List<Integer> aspecte) {
		this.aspecte = aspecte;
	}

}
