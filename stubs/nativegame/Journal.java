/*
 * Stand-in for the native game library (C++, not in this repository): the shadows beside this
 * file take each call that the Java side makes to the game's native methods and record it here,
 * one line each, the name and then the arguments, e.g. "appPurchaseRequestFinished 1 null null
 * null 0 null". The start run and the tests read it.
 */
package nativegame;

import java.util.ArrayList;
import java.util.List;

public final class Journal {
	private static final List<String> sLines = new ArrayList<String>();

	private Journal() {}

	public static synchronized void record(String name, Object... args) {
		StringBuilder line = new StringBuilder(name);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		sLines.add(line.toString());
	}

	public static synchronized List<String> lines() {
		return new ArrayList<String>(sLines);
	}

	public static synchronized void clear() {
		sLines.clear();
	}
}
