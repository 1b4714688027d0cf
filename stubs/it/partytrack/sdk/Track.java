/*
 * Stand-in for the PartyTrack tracking SDK: it sends nothing, and records each payment and event
 * it is given in plain lists that a run or a test can read.
 */
package it.partytrack.sdk;

import java.util.ArrayList;
import java.util.List;

public class Track {
	/** One line per payment: "item price currency count". */
	public static final List<String> payments = new ArrayList<String>();
	public static final List<Integer> events = new ArrayList<Integer>();

	public static void payment(String item, int price, String currency, int count) {
		payments.add(item + " " + price + " " + currency + " " + count);
	}

	public static void event(int eventId) {
		events.add(eventId);
	}
}
