/*
 * Collects an author's works and fragments by id, plus two indexes: aspect id to the work ids
 * having a fragment under it, and aspect id to work id to fragment ids. Linked maps and sets keep
 * insertion order, so iteration follows the order of calls.
 */
package org.sellaro.fresca.server.model;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class L2Autor {
	private Map<Integer, Lucrare> lucrari=new LinkedHashMap<Integer, Lucrare>();
	private Map<Integer,Fragment> fragmente=new LinkedHashMap<Integer, Fragment>();
	private Map<Integer, Set<Integer>> situatieLucrari = new LinkedHashMap<Integer, Set<Integer>>();
	private Map<Integer,Map<Integer, Set<Integer>>> situatieFragmente=new LinkedHashMap<Integer,Map<Integer, Set<Integer>>>();
	
	public L2Autor(){};

	public Map<Integer, Lucrare> getLucrari() {
		return lucrari;
	}

	public Map<Integer, Fragment> getFragmente() {
		return fragmente;
	}

	public Map<Integer, Set<Integer>> getSituatieLucrari() {
		return situatieLucrari;
	}

	public Map<Integer, Map<Integer, Set<Integer>>> getSituatieFragmente() {
		return situatieFragmente;
	}

	public void adaugaLucrare(Lucrare lucrare) {
		// Stores a copy without the fragment list; a repeated id replaces the value but keeps its
		// first position.
		lucrari.put(lucrare.getId(), new Lucrare(lucrare.getId(), lucrare.getTitlu(), lucrare.getPublicatie(), lucrare.getData(),lucrare.getSursa()));
	}
	
	public void adaugaFragment(Integer idAspect, Fragment fragment, Lucrare lucrare) {
		// Copies the fragment without its maxims and shares the aspect list with the source; the
		// sets below record a repeated fragment only once.
		fragmente.put(fragment.getId(), new Fragment(fragment.getId(), fragment.getContinut(), fragment.getContinutDetaliat(), fragment.getAspecte()));
		
		situatieLucrari.computeIfAbsent(idAspect, i -> new LinkedHashSet<Integer>()).add(lucrare.getId());
		
		situatieFragmente.computeIfAbsent(idAspect, i -> new LinkedHashMap<Integer, Set<Integer>>())
		.computeIfAbsent(lucrare.getId(), i-> new LinkedHashSet<Integer>())
		.add(fragment.getId());
		
	}
}
