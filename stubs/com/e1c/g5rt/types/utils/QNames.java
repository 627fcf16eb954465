// Stand-in for the platform's names of one thing in each language.
package com.e1c.g5rt.types.utils;

import com.e1c.g5rt.utils.common.LangAlias;

public final class QNames {
	private final QName en;
	private final QName ru;

	public QNames(QName en, QName ru) {
		this.en = en;
		this.ru = ru;
	}

	public QName en() {
		return en;
	}

	public QName inDefault() {
		return inLang(LangAlias.DEFAULT);
	}

	public QName inLang(LangAlias lang) {
		return lang == LangAlias.Russian ? ru : en;
	}

	public String getName(LangAlias lang) {
		return inLang(lang).getName();
	}

	public String getFullName(LangAlias lang) {
		return inLang(lang).getFullName();
	}

	/** True when the plain name is this thing's name in either language. */
	public boolean hasName(String name) {
		return en.getName().equals(name) || ru.getName().equals(name);
	}

	/** True when the name, plain or qualified, names this thing in either language. */
	public boolean matches(Name name) {
		return name instanceof QName ? en.equals(name) || ru.equals(name) : hasName(name.getName());
	}
}
