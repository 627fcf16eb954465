// Stand-in for the platform's bilingual term: an English and a Russian word, picked by language code.
package com.e1c.g5rt.utils.common;

public final class Term {
	private final String en;
	private final String ru;

	private Term(String en, String ru) {
		this.en = en;
		this.ru = ru;
	}

	public static Term term(String en, String ru) {
		return new Term(en, ru);
	}

	/** "ru" gives the Russian word, any other language the English one. */
	public String inLang(String language) {
		return "ru".equals(language) ? ru : en;
	}
}
