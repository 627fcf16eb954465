/*
 * End-user exception for a reference that matches no item or a deleted one. Users get a generic
 * text, while getMessage names the entity and the key.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.exceptions;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.IMessageList;
import com.e1c.g5rt.exceptions.model.IExceptionForEndUser;
import com.e1c.g5rt.utils.common.G5Preconditions;

public final class ItemMissingOrDeletedException extends RuntimeException implements IExceptionForEndUser {

    private final String entityName;
    private final EntityReference reference;

    /**
     * Rejects a null or empty entity name and a null reference here, because getMessage
     * dereferences the reference.
     */
    public ItemMissingOrDeletedException(String entityName, EntityReference reference) {
        G5Preconditions.checkIsNotNullOrEmpty(entityName);
        G5Preconditions.checkArgumentNotNull(reference);

        this.entityName = entityName;
        this.reference = reference;
    }

    public String getMessageForEndUser() {
        return IMessageList.Messages.wrong_id_or_deleted_entity();
    }

    @Override
    public String getMessage() {
        String stringReference;
        // A key with one field prints only its value, for example 42. Composite keys fall back to
        // the reference's own toString.
        if (reference.getLayout().fields().size() == 1) {
            stringReference = reference.getFieldValue(0).toString();
        } else {
            stringReference = reference.toString();
        }

        return IMessageList.Messages.wrong_id_or_deleted_entity_id(entityName, stringReference);
    }
}
