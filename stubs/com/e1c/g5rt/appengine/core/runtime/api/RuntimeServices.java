// Stand-in for the platform's session context: its language and locale.
package com.e1c.g5rt.appengine.core.runtime.api;

import com.e1c.g5rt.utils.common.LangAlias;

import java.util.Locale;

public interface RuntimeServices {

	LangAlias getLangAlias();

	/** The language code, "en" or "ru". */
	String getLanguage();

	Locale getLocale();
}
