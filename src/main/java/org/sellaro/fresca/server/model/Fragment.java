/*
 * Mutable bean for a text fragment with a short and a detailed content, the ids of the aspects it
 * is tagged with, and its maxims.
 */
package org.sellaro.fresca.server.model;

import java.util.LinkedList;
import java.util.List;

public class Fragment {
	private int id;
	private String continut;
	private String continutDetaliat;
	/**
	 * Both lists start empty, so the getters return non-null lists unless a setter or the
	 * four-argument constructor stores null.
	 */
	private List<Integer> aspecte=new LinkedList<Integer>();
	private List<Maxima> maxime=new LinkedList<Maxima>();
	
	public Fragment(){};
	
	public Fragment(int id, String continut, String continutDetaliat) {
		this.id=id;
		this.continut = continut;
		this.continutDetaliat = continutDetaliat;
	}

	public Fragment(int id, String continut, String continutDetaliat, List<Integer> aspecte) {
		this(id, continut, continutDetaliat);
		// Keeps the caller's list by reference; L2Autor passes another fragment's list here, so
		// the two objects share one aspect list.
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
	
	public String getContinutDetaliat() {
		return continutDetaliat;
	}

	public void setContinutDetaliat(String continutDetaliat) {
		this.continutDetaliat = continutDetaliat;
	}

	public List<Integer> getAspecte() {
		return aspecte;
	}

	public void setAspecte(List<Integer> aspecte) {
		this.aspecte = aspecte;
	}

	public List<Maxima> getMaxime() {
		return maxime;
	}

	public void setMaxime(List<Maxima> maxime) {
		this.maxime = maxime;
	}
}
