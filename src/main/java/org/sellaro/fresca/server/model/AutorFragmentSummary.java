/*
 * Pairs an author with a map from integer keys to fragment counts, both set once in the
 * constructor and returned as the same references.
 */
package org.sellaro.fresca.server.model;

import java.util.Map;

public class AutorFragmentSummary {
	private Autor autor;
	private Map<Integer,Integer> numarFragmentePerAspect;
	
	public AutorFragmentSummary(Autor autor, Map<Integer, Integer> numarFragmentePerAspect) {
		this.autor = autor;
		this.numarFragmentePerAspect = numarFragmentePerAspect;
	}

	public Autor getAutor() {
		return autor;
	}

	public Map<Integer, Integer> getNumarFragmentePerAspect() {
		return numarFragmentePerAspect;
	}
}
