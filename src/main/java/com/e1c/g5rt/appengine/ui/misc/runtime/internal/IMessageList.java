/*
 * Localizable catalogue of messages used by the exceptions here, created once through
 * LocalizableFactory and reached through the shared Messages constant. Each method returns text
 * built from its annotated Russian default, with {0} and {1} filled from the arguments by
 * position.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;

@Localizable
public interface IMessageList {

    /**
     * One instance shared by all callers. For example, wrong_type_name("Foo") yields the
     * wrong-type-name text with Foo inside the quotation marks.
     */
    public static final IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Элемент не существует или удален.")
    String wrong_id_or_deleted_entity();

    @RuString("Элемент {0} \"{1}\" не существует или удален.")
    String wrong_id_or_deleted_entity_id(String entityName, Object id);

    @RuString("Элемент не может быть изменен или удален.")
    String wrong_modify_or_deleted_entity();

    @RuString("Элемент сущности {0} не может быть изменен или удален.")
    String wrong_modify_or_deleted_entity_id(String entityName);

    @RuString("Неправильное имя поля \"{0}\".")
    String wrong_field_name(String fieldName);

    @RuString("Неправильное имя типа \"{0}\".")
    String wrong_type_name(String typeName);
    
    @RuString("Не удалось сохранить изменения из-за ошибок при заполнении данных:")
    String entity_save_failed_due_to_validation_errors();

    /**
     * FormDataValidationException passes an already uncapitalized field error as {0}, which here
     * follows a comma.
     */
    @RuString("Не удалось сохранить изменения из-за ошибки при заполнении данных, {0}")
    String entity_save_failed_due_to_single_validation_error(String errorMessage);

    @RuString("Некорректное значение поля \"{0}\": {1}")
    String entity_field_validation_error(String fieldName, String errorMessage);

    @RuString("Псевдоним присоединенной таблицы \"{0}\" совпадает с псевдонимом по умолчанию основной таблицы")
    String joined_table_alias_matches_main_table_default_alias(String alias);
    
    @RuString("Невозможно установить значение реквизита \"{0}\" доступного только для чтения")
    String cannot_set_readonly_attribute_0_value(String attributeName);
    
    @RuString("Имеет недопустимый тип {0}")
    String wrong_property_type(String typeName);
    
}
