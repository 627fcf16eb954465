// Stand-in for the platform's language aliases: English is the default.
package com.e1c.g5rt.utils.common;

public enum LangAlias {
	English,
	Russian;

	public static final LangAlias DEFAULT = English;
}
