/*
 * Mutable holder of seven int totals, set either through the seven-argument constructor, which
 * takes them in field order, or one by one through setters; the no-argument constructor leaves all
 * at zero. Nothing checks that values are non-negative or consistent with one another.
 */
package org.sellaro.fresca.server.model;

public class SintezaBaza {
	private int nrAspecte;
	private int nrAutori;
	private int nrLucrari;
	private int nrFragmente;
	private int nrMaxime;
	private int nrAspecteFragment;
	private int nrAspecteMaxima;
	
	public SintezaBaza() {};
	
	/**
	 * Arguments are positional and all int, so swapping two of them still compiles; keep call
	 * sites in this exact order.
	 */
	public SintezaBaza(int nrAspecte, int nrAutori, int nrLucrari, int nrFragmente, int nrMaxime, int nrAspecteFragment, int nrAspecteMaxima) {
		this.nrAspecte = nrAspecte;
		this.nrAutori = nrAutori;
		this.nrLucrari = nrLucrari;
		this.nrFragmente = nrFragmente;
		this.nrMaxime = nrMaxime;
		this.nrAspecteFragment = nrAspecteFragment;
		this.nrAspecteMaxima = nrAspecteMaxima;
	}

	public int getNrAspecte() {
		return nrAspecte;
	}

	public void setNrAspecte(int nrAspecte) {
		this.nrAspecte = nrAspecte;
	}

	public int getNrAutori() {
		return nrAutori;
	}

	public void setNrAutori(int nrAutori) {
		this.nrAutori = nrAutori;
	}

	public int getNrLucrari() {
		return nrLucrari;
	}

	public void setNrLucrari(int nrLucrari) {
		this.nrLucrari = nrLucrari;
	}

	public int getNrFragmente() {
		return nrFragmente;
	}

	public void setNrFragmente(int nrFragmente) {
		this.nrFragmente = nrFragmente;
	}
	
	public int getNrMaxime() {
		return nrMaxime;
	}
	
	public void setNrMaxime(int nrMaxime) {
		this.nrMaxime = nrMaxime;
	}

	public int getNrAspecteFragment() {
		return nrAspecteFragment;
	}

	public void setNrAspecteFragment(int nrAspecteFragment) {
		this.nrAspecteFragment = nrAspecteFragment;
	}

	public int getNrAspecteMaxima() {
		return nrAspecteMaxima;
	}

	public void setNrAspecteMaxima(int nrAspecteMaxima) {
		this.nrAspecteMaxima = nrAspecteMaxima;
	}
}
