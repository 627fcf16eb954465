/*
 * Unchecked exception for an unknown type name, whose message is formatted from the stored name
 * each time getMessage is called.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.exceptions;

import com.e1c.g5rt.appengine.ui.misc.runtime.internal.IMessageList;
import com.e1c.g5rt.utils.common.G5Preconditions;

public class WrongTypeNameException extends RuntimeException {

    private final String typeName;

    /**
     * Only null is rejected; an empty name is accepted.
     */
    public WrongTypeNameException(String typeName) {
        G5Preconditions.checkArgumentNotNull(typeName);

        this.typeName = typeName;
    }

    @Override
    public String getMessage() {
        return IMessageList.Messages.wrong_type_name(typeName);
    }
}
