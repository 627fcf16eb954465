/*
 * End-user exception for an item that cannot be changed or deleted. getMessageForEndUser returns a
 * generic text, while getMessage adds the entity name.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.exceptions;

import com.e1c.g5rt.appengine.ui.misc.runtime.internal.IMessageList;
import com.e1c.g5rt.exceptions.model.IExceptionForEndUser;
import com.e1c.g5rt.utils.common.G5Preconditions;

public final class ReadOnlyItemException extends RuntimeException implements IExceptionForEndUser {

    private final String entityName;

    /**
     * A null or empty name is rejected, so getMessage always has a name to format.
     */
    public ReadOnlyItemException(String entityName) {
        G5Preconditions.checkIsNotNullOrEmpty(entityName);

        this.entityName = entityName;
    }

    public String getMessageForEndUser() {
        return IMessageList.Messages.wrong_modify_or_deleted_entity();
    }

    @Override
    public String getMessage() {
        return IMessageList.Messages.wrong_modify_or_deleted_entity_id(entityName);
    }
}
