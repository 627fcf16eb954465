package com.e1c.g5rt.appengine.ui.misc.runtime;

import java.util.Map;

/**
 * Набор значений параметров
 */
public final class ParameterMap {

	private final Map<String, Object> values;

	/**
	 * Создает новый набор значений параметров
	 * @param values карта, в которой задаются все параметры
	 */
	public ParameterMap(Map<String, Object> values) {
		// The map is kept as given, not copied, so later changes by the caller show through every
		// method.
		this.values = values;
	}

	/**
	 * Возвращает карту всех параметров набора значений параметров
	 * @return карта параметров
	 */
	public Map<String, Object> getValues() {
		return values;
	}

	/**
	 * Проверяет, содержит ли набор значений параметров указанный идентификатор параметра
	 * 
	 * @param key идентификатор параметра
	 * @return <em>true</em>, если набор значений параметров содержит указанный идентификатор параметра, иначе - <em>false</em>
	 * 
	 * @see #values
	 * @see Map#containsKey(Object)
	 */
	public boolean containsKey(String key) {
		// If the constructor received a null map, this and getValue throw NullPointerException.
		return values.containsKey(key);
	}
	
	/**
	 * Возвращает значение параметра по указанному идентификатору параметра
	 * @param key идентификатор параметра
	 * @return значение параметра по идентификатору параметра
	 *
	 * @see #values
	 * @see Map#get(Object)
	 */
	public Object getValue(String key) {
		// A null result means either an absent key or a key mapped to null; containsKey tells them
		// apart.
		return values.get(key);
	}

}
