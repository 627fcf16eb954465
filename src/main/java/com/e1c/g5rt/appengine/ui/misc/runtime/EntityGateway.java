package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;

import java.util.List;

/**
 * Сервис создания и обновления сущностей с заданием параметров
 *
 */
public interface EntityGateway {

    /**
     * Создаёт сущность по имени метаданных и задаёт указанные ключи
     * @param entityFullName полное имя метаданных
     * @param keys ключи, задающие состояние сущности
     * @return запись сущности
     */
    VersionedEntityRecord createByName(String entityFullName, List<String> keys);

    /**
     * Создаёт сущность по имени метаданных и списку параметров
     * @param entityFullName полное имя метаданных
     * @param params параметры сущности
     * @return запись сущности
     */
    VersionedEntityRecord createByData(String entityFullName, ParameterMap params);

    /**
     * Читает сохранённую сущность по ссылке и возвращает указанные ключи
     * @param entityRef ссылка
     * @param keys ключи, задающие состояние сущности
     * @return запись сущности
     */
    VersionedEntityRecord createByReference(EntityReference entityRef, List<String> keys);

    /**
     * Создаёт сущность по ссылке, обновляет значения параметров сущности
     * на основе данных из ParameterMap
     * @param entityRef ссылка
     * @param version ожидаемая версия записи
     * @param values данные
     * @return запись сущности
     */
    VersionedEntityRecord createWithVersion(EntityReference entityRef, Object version, ParameterMap values);

    /**
     * Удаляет запись сущности, проверив её версию
     * @param entityRef ссылка
     * @param version ожидаемая версия записи
     */
    void updateVersionStamp(EntityReference entityRef, Object version);

}
