package com.ellarel.rapidwright.tests;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Times named segments and prints them in the order they finished. Segments started with
 * parallel true may overlap and are stopped by name; the others nest and stop() ends the most
 * recent one. All methods are safe to call from several threads.
 */
public class CodePerfTracker {
	/** Records and prints nothing. */
	public static final CodePerfTracker SILENT = new CodePerfTracker("", false);

	private final String name;
	private final boolean enabled;
	private final Map<String, Long> startTimes = new HashMap<>();
	private final Deque<String> nested = new ArrayDeque<>();
	private final List<Map.Entry<String, Long>> finished = new ArrayList<>();

	/**
	 * @param enabled false makes every call a no-op (as SILENT); the callers always pass true
	 */
	public CodePerfTracker(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public void start(String segment) {
		start(segment, false);
	}

	public synchronized void start(String segment, boolean parallel) {
		if (enabled) {
			if (!parallel) {
				nested.push(segment);
			}
			startTimes.put(segment, System.nanoTime());
		}
	}

	/**
	 * Ends the most recently started nested segment.
	 */
	public synchronized CodePerfTracker stop() {
		if (enabled && !nested.isEmpty()) {
			finish(nested.pop());
		}
		return this;
	}

	/**
	 * Ends the named segment, nested or not; null acts as stop().
	 */
	public synchronized CodePerfTracker stop(String segment) {
		if (segment == null) {
			return stop();
		}
		if (enabled) {
			nested.remove(segment);
			finish(segment);
		}
		return this;
	}

	private void finish(String segment) {
		Long start = startTimes.remove(segment);
		if (start != null) {
			finished.add(new SimpleEntry<>(segment, System.nanoTime() - start));
		}
	}

	public synchronized void printSummary() {
		if (enabled) {
			System.out.println("==== " + name + " ====");
			for (Map.Entry<String, Long> e : finished) {
				System.out.printf("%30s: %10.3fs%n", e.getKey(), e.getValue() / 1e9);
			}
		}
	}
}
