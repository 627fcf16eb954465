// Stand-in for the platform's highlighted range of a text.
package com.e1c.g5rt.appengine.core.ui.shared.common;

public record TextRange(int start, int length) {

	/** Overlapping or adjacent ranges can merge. */
	public static boolean canMerge(TextRange first, TextRange second) {
		return first.start <= second.start + second.length && second.start <= first.start + first.length;
	}

	public static TextRange merge(TextRange first, TextRange second) {
		int start = Math.min(first.start, second.start);
		return new TextRange(start, Math.max(first.start + first.length, second.start + second.length) - start);
	}
}
