/*
 * Groups an author's data by aspect id, then by work id; each cell holds a fragment count and a
 * set of maxims and is created on first use. Works are kept apart as trimmed copies.
 */
package org.sellaro.fresca.server.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class L1Autor {
	private Map<Integer, Lucrare> lucrari=new LinkedHashMap<Integer, Lucrare>();
	private Map<Integer,Map<Integer,MaximeSintezaFragmente>> sinteza=new LinkedHashMap<Integer,Map<Integer,MaximeSintezaFragmente>>();
	
	public L1Autor(){};

	public Map<Integer, Lucrare> getLucrari() {
		return lucrari;
	}

	public Map<Integer, Map<Integer,MaximeSintezaFragmente>> getSinteza() {
		return sinteza;
	}
	
	public void adaugaLucrare(Lucrare lucrare) {
		// Copies the five scalar fields without the fragment list; a repeated id replaces the
		// value but keeps its first position in iteration order.
		lucrari.put(lucrare.getId(), new Lucrare(lucrare.getId(), lucrare.getTitlu(), lucrare.getPublicatie(), lucrare.getData(),lucrare.getSursa()));
	}
	
	public void adaugaFragment(Integer idAspect, Fragment fragment,Lucrare lucrare) {
		// Counts calls, not distinct fragments: adding fragment 7 twice under aspect 2 and work 5
		// leaves that cell at 2.
		sinteza.computeIfAbsent(idAspect, i -> new LinkedHashMap<Integer,MaximeSintezaFragmente>())
		.computeIfAbsent(lucrare.getId(), i-> new MaximeSintezaFragmente())
		.adaugaFragment(fragment);
		
		
	}
	
	public void adaugaMaxima(Integer idAspect, Maxima maxima, Fragment fragment,Lucrare lucrare) {
		sinteza.computeIfAbsent(idAspect, i -> new LinkedHashMap<Integer,MaximeSintezaFragmente>())
		.computeIfAbsent(lucrare.getId(), i-> new MaximeSintezaFragmente())
		.adaugaMaxima(maxima);
	}
}
