package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.utils.Name;

import java.util.List;

/**
 * In every method page is a primitive int while limit is an Integer, so only limit can be
 * passed as null.
 */
public interface EntityPageFinder {

    /**
     * Возвращает список страниц сущностей по списку ключей
     * @param entityNames имена сущностей
     * @param selectionFilter условие на сущности
     * @param page номер страницы, начиная с 1
     * @param limit лимит на количество сущностей в ответе
     * @param substrings подстроки для поиска
     * @param selectionParameters параметры выбора
     * @param customQuery псевдоним основной таблицы или null
     * @return список страниц сущностей
     */
    List<EntityPage> findPageByKeys(
            List<Name> entityNames,
            SelectionFilter selectionFilter,
            int page,
            Integer limit,
            List<String> substrings,
            IG5Array<SelectionParameter> selectionParameters,
            String customQuery
    );

    /**
     * Возвращает список страниц сущностей
     * @param entityNames имена сущностей
     * @param selectionFilter условие на сущности
     * @param page номер страницы, начиная с 1
     * @param limit лимит на количество сущностей в ответе
     * @param presentationSubstring начало представления
     * @param selectionParameters параметры выбора
     * @param customQuery псевдоним основной таблицы или null
     * @return список страниц сущностей
     */
    List<EntityPage> findPage(
            List<Name> entityNames,
            SelectionFilter selectionFilter,
            int page,
            Integer limit,
            String presentationSubstring,
            IG5Array<SelectionParameter> selectionParameters,
            String customQuery
    );

    /**
     * Возвращает список страниц сущностей с фильтром по ключам
     * @param entityNames имена сущностей
     * @param selectionFilter условие на сущности
     * @param page номер страницы, начиная с 1
     * @param limit лимит на количество сущностей в ответе
     * @param substrings подстроки для поиска
     * @param selectionParameters параметры выбора
     * @param customQuery псевдоним основной таблицы или null
     * @return список страниц сущностей
     */
    List<EntityPage> findPageFiltered(
            List<Name> entityNames,
            SelectionFilter selectionFilter,
            int page,
            Integer limit,
            List<String> substrings,
            IG5Array<SelectionParameter> selectionParameters,
            String customQuery
    );

}
