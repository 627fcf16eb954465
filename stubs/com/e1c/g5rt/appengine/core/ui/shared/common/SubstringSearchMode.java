// Stand-in for the platform's selection-list search modes.
package com.e1c.g5rt.appengine.core.ui.shared.common;

public enum SubstringSearchMode {
	ANYWHERE,
	BEGIN,
	BEGIN_OF_WORDS
}
