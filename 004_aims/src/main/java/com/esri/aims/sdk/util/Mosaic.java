/*
 * Splits one envelope into the pieces left after removing the area another envelope covers.
 */
package com.esri.aims.sdk.util;

import com.esri.aims.sdk.cs.geom.Envelope;

public class Mosaic {
	private Mosaic() { }

	static final int FIRST_PIECE = 0,
		SECOND_PIECE = 1,
		THIRD_PIECE = 2,
		FOURTH_PIECE = 3;

	/**
	 * If B covers A the result is an empty array, and if they are disjoint it is A alone. If they
	 * overlap there is one piece per SweepEventList entry, or null when that list is empty.
	 */
	public static Envelope[] difference(Envelope ovalA, Envelope ovalB) {
		Envelope[] removees = null;
		if (ovalB.contains(ovalA)) {
			removees = new Envelope[0];
		} else if (ovalB.intersects(ovalA) || ovalA.contains(ovalB)) {
			SweepEventList eventList = new SweepEventList(ovalA, ovalB);

			int numResults = eventList.size();
			if (numResults > 0) {
				removees = new Envelope[numResults];
				for (int idx = 0; idx < removees.length; idx++) {
					removees[idx] = eventList.cutEnvelope(ovalA, idx);
				}
			}
		} else {
			removees = new Envelope[] { ovalA };
		}

		return removees;
	}

}
