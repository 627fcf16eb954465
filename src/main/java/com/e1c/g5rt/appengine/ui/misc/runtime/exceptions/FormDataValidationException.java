/*
 * Unchecked end-user exception for a save rejected by field validation. Its message is built from
 * a map of field name to error messages before the object exists. Each instance also gets a
 * freshly generated error id and keeps the map for callers through getViolations.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.exceptions;

import com.e1c.g5rt.appengine.ui.misc.runtime.internal.IMessageList;
import com.e1c.g5rt.exceptions.model.ExceptionErrorId;
import com.e1c.g5rt.exceptions.model.IExceptionForEndUser;
import com.e1c.g5rt.utils.common.G5Strings;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class FormDataValidationException extends RuntimeException implements IExceptionForEndUser {

    private final Map<String, List<String>> violations;
    private final String errorId;

    /**
     * buildMessage runs inside the super call before any field is set, so the map must be
     * non-null. The map is stored as passed, not copied.
     */
    public FormDataValidationException(Map<String, List<String>> violations) {
        super(buildMessage(violations));
        errorId = ExceptionErrorId.generateErrorId();
        this.violations = violations;
    }

    public Map<String, List<String>> getViolations() {
        return violations;
    }

    private static String buildMessage(Map<String, List<String>> violations) {
        StringBuilder string = new StringBuilder();

        if (violations.size() > 1) {
            int counter = 1;

            string.append(IMessageList.Messages.entity_save_failed_due_to_validation_errors());
            for (Entry<String, List<String>> entry : violations.entrySet()) {
                String fieldName = entry.getKey();

                for (String errorMessage : entry.getValue()) {
                    string.append("\r\n").append(counter++).append(". ").append(
                            G5Strings.capitalize(IMessageList.Messages.entity_field_validation_error(fieldName,
                                    G5Strings.uncapitalize(errorMessage))));
                }
            }
        } else if (violations.size() == 1) {
            Entry<String, List<String>> entry = violations.entrySet().iterator().next();

            String fieldName = entry.getKey();
            for (String errorMessage : entry.getValue()) {
                string.append(IMessageList.Messages.entity_save_failed_due_to_single_validation_error(
                        G5Strings.uncapitalize(
                                IMessageList.Messages.entity_field_validation_error(fieldName,
                                        G5Strings.uncapitalize(errorMessage)))));
            }
        }

        return string.toString();
    }

    public String getErrorId() {
        return errorId;
    }
}
