package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.utils.Name;

import java.util.List;

/**
 * In every method limit is a primitive int while offset is an Integer, so only offset can be
 * passed as null.
 */
public interface EntityPageFinder {

    /**
     * Возвращает список страниц сущностей по списку ключей
     * @param roots корни метаданных сущности
     * @param predicate условие на сущности
     * @param limit лимит на количество сущностей в ответе
     * @param offset начиная с какой позиции начинается выборка
     * @param keys список ключей
     * @param fields поля сущности, которые нужно выбрать
     * @param metadataRoot значение корня метаданных
     * @return список страниц сущностей
     */
    List<EntityPage> findPageByKeys(
            List<Name> roots,
            SelectionFilter predicate,
            int limit,
            Integer offset,
            List<String> keys,
            IG5Array<SelectionParameter> fields,
            String metadataRoot
    );

    /**
     * Возвращает список страниц сущностей
     * @param roots корни метаданных сущности
     * @param predicate условие на сущности
     * @param limit лимит на количество сущностей в ответе
     * @param offset начиная с какой позиции начинается выборка
     * @param orderFields поля для сортировки
     * @param fields поля сущности, которые нужно выбрать
     * @param metadataRoot значение корня метаданных
     * @return список страниц сущностей
     */
    List<EntityPage> findPage(
            List<Name> roots,
            SelectionFilter predicate,
            int limit,
            Integer offset,
            String orderFields,
            IG5Array<SelectionParameter> fields,
            String metadataRoot
    );

    /**
     * Возвращает список страниц сущностей с фильтром по ключам
     * @param roots корни метаданных сущности
     * @param predicate условие на сущности
     * @param limit лимит на количество сущностей в ответе
     * @param offset начиная с какой позиции начинается выборка
     * @param keyFilters список ключей
     * @param fields поля сущности, которые нужно выбрать
     * @param metadataRoot значение корня метаданных
     * @return список страниц сущностей
     */
    List<EntityPage> findPageFiltered(
            List<Name> roots,
            SelectionFilter predicate,
            int limit,
            Integer offset,
            List<String> keyFilters,
            IG5Array<SelectionParameter> fields,
            String metadataRoot
    );

}
