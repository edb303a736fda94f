/*
 * One cell of the L1Autor summary: a fragment counter and an insertion-ordered set of maxims.
 */
package org.sellaro.fresca.server.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class MaximeSintezaFragmente {
	private Set<Maxima> maxime = new LinkedHashSet<Maxima>();
	private int fragmente = 0;

	public Set<Maxima> getMaxime() {
		return maxime;
	}

	public int getFragmente() {
		return fragmente;
	}

	public void adaugaMaxima(Maxima maxima) {
		// Duplicates are dropped only when the same object is added again.
		maxime.add(maxima);
	}

	public void adaugaFragment(Fragment fragment) {
		fragmente++;
	}
}
