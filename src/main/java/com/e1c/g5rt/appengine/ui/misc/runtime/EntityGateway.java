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
     * Создаёт сущность по ссылке и задаёт указанные ключи
     * @param entityRef ссылка
     * @param hash ключи, задающие состояние сущности
     * @return запись сущности
     */
    VersionedEntityRecord createByReference(EntityReference entityRef, List<String> hash);

    /**
     * Создаёт сущность по ссылке, обновляет значения параметров сущности
     * на основе данных из ParameterMap
     * @param entityRef ссылка
     * @param hash новый хеш
     * @param values данные
     * @return запись сущности
     */
    VersionedEntityRecord createWithVersion(EntityReference entityRef, Object hash, ParameterMap values);

    /**
     * Обновляет запись сущности, помещает новый хеш
     * @param entityRef ссылка
     * @param newHash новый хеш
     */
    void updateVersionStamp(EntityReference entityRef, Object newHash);

}
