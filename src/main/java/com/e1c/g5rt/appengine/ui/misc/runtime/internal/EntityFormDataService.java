/*
 * Moves data between UI forms and entity records, where form data is a ParameterMap from field
 * name to value. Reads copy chosen properties of a fresh or stored record into such a map. Writes
 * open a transaction, load the record, check that it is writable and at the expected version,
 * apply every map entry, store it by the accessor's kind and commit. After a write the same map is
 * refilled from the record and returned with its version stamp. Type names resolve through the UI
 * runtime, and field names resolve either as qualified names or as a plain name that must match
 * one property.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime.internal;

import com.e1c.g5rt.appengine.core.entity.common.EntityKey;
import com.e1c.g5rt.appengine.core.entity.common.EntityRecord;
import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityType;
import com.e1c.g5rt.appengine.core.entity.common.SystemProperties;
import com.e1c.g5rt.appengine.core.entity.common.WritableEntityRecord;
import com.e1c.g5rt.appengine.core.entity.common.model.EntityProperty;
import com.e1c.g5rt.appengine.core.entity.runtime.BinaryAccessor;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityAccessor;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityList;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityRuntime;
import com.e1c.g5rt.appengine.core.entity.runtime.StructureAccessor;
import com.e1c.g5rt.appengine.core.entity.runtime.persistence.ConcurrentEntityModificationException;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeBinding;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeServices;
import com.e1c.g5rt.appengine.core.runtime.api.transaction.Transaction;
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionManager;
import com.e1c.g5rt.appengine.ui.core.runtime.UiRuntimeContext;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityGateway;
import com.e1c.g5rt.appengine.ui.misc.runtime.EntityWrongFieldName;
import com.e1c.g5rt.appengine.ui.misc.runtime.ParameterMap;
import com.e1c.g5rt.appengine.ui.misc.runtime.VersionedEntityRecord;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.FormDataValidationException;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.ItemMissingOrDeletedException;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.ReadOnlyItemException;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5Types;
import com.e1c.g5rt.types.IG5Type;
import com.e1c.g5rt.types.base.UndefinedG5Type;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.struct.G5Structure;
import com.e1c.g5rt.types.struct.exceptions.FieldFacetsViolationsException;
import com.e1c.g5rt.types.struct.exceptions.FieldIsReadOnlyException;
import com.e1c.g5rt.types.struct.exceptions.IncompatibleValueTypeException;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.G5Preconditions;
import com.e1c.g5rt.utils.common.LangAlias;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.Maps;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

@RuntimeBinding
public final class EntityFormDataService implements EntityGateway
{
    private final EntityRuntime entityRuntime;

    private final TransactionManager transactions;

    private final UiRuntimeContext uiRuntime;

    /**
     * Only its language alias is read, to key violation messages by field names in that language.
     */
    private final RuntimeServices localeContext;

    @Inject
    /* package */ EntityFormDataService(
        EntityRuntime entityRuntime,
        TransactionManager transactions,
        UiRuntimeContext uiRuntime,
        RuntimeServices localeContext)
    {
        this.entityRuntime = entityRuntime;
        this.transactions = transactions;
        this.uiRuntime = uiRuntime;
        this.localeContext = localeContext;
    }

    /**
     * Builds an unsaved record of the named type and reads the requested properties into a new
     * map. No transaction is opened, and the result carries no reference because nothing is
     * stored.
     */
    @Override
    public VersionedEntityRecord createByName(String typeName, List<String> requiredProperties)
    {
        G5Preconditions.checkArgumentNotNull(typeName);

        EntityType type = resolveEntityType(typeName);
        EntityAccessor accessor = entityRuntime.getAccessor(type);
        EntityRecord record = (EntityRecord)accessor.getRecord(type);
        ParameterMap parameterMap = new ParameterMap(new HashMap<>());
        fillFormData(record, parameterMap, requiredProperties);
        return new VersionedEntityRecord(parameterMap, record.getVersionStamp(), null);
    }

    /**
     * Creates and stores a new record from the form values in one transaction. It then overwrites
     * the values in the caller's map with those read back from the record, keeping the same keys,
     * and returns that map with the record's new reference.
     */
    @Override
    public VersionedEntityRecord createByData(String typeName, ParameterMap uiItemData)
    {
        G5Preconditions.checkArgumentNotNull(typeName);
        G5Preconditions.checkArgumentNotNull(uiItemData);

        WritableEntityRecord item;
        EntityType type = resolveEntityType(typeName);
        EntityAccessor accessor = entityRuntime.getAccessor(type);
        // Try-with-resources closes the transaction on every path; if any step throws, commit is
        // skipped.
        try (Transaction tx = transactions.begin())
        {
            EntityRecord entityRecord = (EntityRecord)accessor.getRecord(type);

            // The type's accessor may hand out a record that cannot be written, so it is refused
            // before any value is touched.
            if (!(entityRecord instanceof WritableEntityRecord))
            {
                throw new ReadOnlyItemException(typeName);
            }

            item = (WritableEntityRecord)entityRecord;

            applyFormChanges(uiItemData, item);

            // A new record has no key and no prior version yet, so null is passed for both.
            persistItemValue(accessor, item, null, null);

            tx.commit();
        }
        catch (FieldFacetsViolationsException e)
        {
            throw toFormValidationException(e, localeContext.getLangAlias());
        }

        // Refilling happens after commit, so the map shows what the stored record holds for each
        // submitted field.
        fillFormData(item, uiItemData, uiItemData.getValues().keySet());

        return new VersionedEntityRecord(uiItemData, item.getVersionStamp(), item.getReference());
    }

    /**
     * Reads an existing record into a new map, loading it with the flag false and outside any
     * transaction; a missing record gives ItemMissingOrDeletedException.
     */
    @Override
    public VersionedEntityRecord createByReference(EntityReference ref, List<String> requiredProperties)
    {
        G5Preconditions.checkArgumentNotNull(ref);
        G5Preconditions.checkArgumentNotNull(requiredProperties);

        EntityType type = ref.getType();
        EntityAccessor accessor = entityRuntime.getAccessor(type);
        EntityRecord existingItem = (EntityRecord)accessor.getRecord(ref, false);
        if (existingItem == null)
        {
            throw new ItemMissingOrDeletedException(getItemTypeName(type), ref);
        }

        ParameterMap parameterMap = new ParameterMap(new HashMap<>());
        fillFormData(existingItem, parameterMap, requiredProperties);
        return new VersionedEntityRecord(parameterMap, existingItem.getVersionStamp(), null);
    }

    /**
     * Map keys are the names exactly as requested, so a qualified name stays qualified. An unknown
     * or ambiguous name throws EntityWrongFieldName and stops the fill part way.
     */
    private static void fillFormData(EntityRecord entityRecord,
                                     ParameterMap parameterMap,
                                     Collection<String> requiredProperties)
    {
        Map<String, Object> values = parameterMap.getValues();

        for (String fieldName : requiredProperties)
        {
            EntityProperty field = findProperty(entityRecord, fieldName);
            Object value = entityRecord.getValue(field);

            // A multiple property holds an EntityList; its items are stored instead.
            if (field.isMultiple())
            {
                value = ((EntityList) value).getItems();
            }

            values.put(fieldName, value);
        }
    }

    /**
     * Updates an existing record from form values. The record must still carry the given version
     * stamp, unless the undefined value is passed, which skips that check.
     */
    @Override
    public VersionedEntityRecord createWithVersion(
        EntityReference ref,
        Object version,
        ParameterMap uiItemData)
    {
        G5Preconditions.checkArgumentNotNull(ref);
        G5Preconditions.checkArgumentNotNull(version);
        G5Preconditions.checkArgumentNotNull(uiItemData);

        WritableEntityRecord item;
        EntityType type = ref.getType();
        EntityAccessor accessor = entityRuntime.getAccessor(type);
        try (Transaction tx = transactions.begin())
        {
            // Errors from checkItemWritable are raised inside the try, so the transaction closes
            // without commit.
            EntityRecord entityRecord = (EntityRecord)accessor.getRecord(ref, true);
            checkItemWritable(entityRecord, ref, version);

            item = (WritableEntityRecord)entityRecord;

            applyFormChanges(uiItemData, item);

            persistItemValue(accessor, item, ref, version);

            tx.commit();
        }
        catch (FieldFacetsViolationsException e)
        {
            throw toFormValidationException(e, localeContext.getLangAlias());
        }

        fillFormData(item, uiItemData, uiItemData.getValues().keySet());

        // Null means the reference did not change; if storing gave the record a different
        // reference, that one is returned instead.
        EntityReference newRef = (item.getReference().equals(ref)) ? null : item.getReference();
        return new VersionedEntityRecord(uiItemData, item.getVersionStamp(), newRef);
    }

    /**
     * Chooses the store call by accessor kind. A structure accessor needs only the record, while a
     * binary accessor also takes the reference as key and the version as bytes, both null on
     * create. Any other accessor is treated as read-only.
     */
    private void persistItemValue(
        EntityAccessor accessor, WritableEntityRecord item, EntityReference ref, Object version)
    {
        if (accessor instanceof StructureAccessor)
        {
            ((StructureAccessor)accessor).store((G5Structure)item);
        }
        else if (accessor instanceof BinaryAccessor)
        {
            ((BinaryAccessor)accessor).store((G5Structure)item, (EntityKey)ref, (ByteString)version);
        }
        else
        {
            throw new ReadOnlyItemException(getItemTypeName(item.getType()));
        }
    }

    /**
     * Loads the record and applies the same missing, writable and version checks as an update. It
     * then clears the stored value through the accessor and commits; no new stamp is computed
     * here.
     */
    @Override
    public void updateVersionStamp(EntityReference ref, Object version)
    {
        G5Preconditions.checkArgumentNotNull(ref);

        EntityType type = ref.getType();
        EntityAccessor accessor = entityRuntime.getAccessor(type);
        try (Transaction tx = transactions.begin())
        {
            EntityRecord entityRecord = (EntityRecord)accessor.getRecord(ref, true);
            checkItemWritable(entityRecord, ref, version);

            clearItemValue(accessor, (WritableEntityRecord)entityRecord, ref, version);

            tx.commit();
        }
    }

    /**
     * Mirrors persistItemValue: a structure accessor clears by record, a binary accessor by key
     * and version, and any other kind throws ReadOnlyItemException.
     */
    private void clearItemValue(
        EntityAccessor accessor, WritableEntityRecord item, EntityReference ref, Object version)
    {
        if (accessor instanceof StructureAccessor)
        {
            ((StructureAccessor)accessor).clear((G5Structure)item);
        }
        else if (accessor instanceof BinaryAccessor)
        {
            ((BinaryAccessor)accessor).clear((EntityKey)ref, (ByteString)version);
        }
        else
        {
            throw new ReadOnlyItemException(getItemTypeName(item.getType()));
        }
    }

    /**
     * The checks run in a fixed order, missing before read-only before version, so a deleted
     * record is reported as missing rather than as a version conflict.
     */
    private static void checkItemWritable(EntityRecord entityRecord, EntityReference ref, Object version)
    {
        if (entityRecord == null)
        {
            throw new ItemMissingOrDeletedException(getItemTypeName(ref.getType()), ref);
        }

        if (!(entityRecord instanceof WritableEntityRecord))
        {
            throw new ReadOnlyItemException(getItemTypeName(ref.getType()));
        }

        // The undefined value is matched by identity, so passing it turns off the concurrency
        // check; any other version must equal the stored stamp.
        if (version != UndefinedG5Type.UndefinedValue.INSTANCE && !version.equals(entityRecord.getVersionStamp()))
        {
            throw ConcurrentEntityModificationException.onWrite();
        }
    }

    /**
     * The full name is looked up as a UI item type, and the entity type is taken from the
     * descriptor of that item's reference type.
     */
    private EntityType resolveEntityType(String typeName)
    {
        Name name = NamespaceUtils.parseFullName(typeName);
        return uiRuntime.getItemType(name).getReferenceType().getDescriptor().getEntityType();
    }

    /**
     * Uses the default-language full name, so exception messages do not depend on the session
     * language.
     */
    private static String getItemTypeName(EntityType type)
    {
        return type.getDescriptor().getName().getFullName(LangAlias.DEFAULT);
    }

    /**
     * Applies every entry even after a failure and gathers violations per field name in the
     * session language. At the end it throws one FormDataValidationException holding all of them.
     * Values already set stay on the record, but the caller's commit is never reached.
     */
    private void applyFormChanges(ParameterMap changes, WritableEntityRecord writableRecord)
    {
        final Map<String, List<String>> violations = new HashMap<>();

        for (Map.Entry<String, Object> changeEntry : changes.getValues().entrySet())
        {
            String uiFieldName = changeEntry.getKey();
            Object uiFieldValue = changeEntry.getValue();
            EntityProperty field = findProperty(writableRecord, uiFieldName);
            // Reads and writes go through the property's default qualified name, whatever spelling
            // the form used for the key.
            QName name = field.getQNames().inDefault();
            // System properties in the form data are skipped without error, so forms may send them
            // back unchanged.
            if (SystemProperties.isSystemProperty(field.getId()))
            {
                continue;
            }

            // The existing array is cleared and refilled element by element, and an element that
            // fails facet checks is left out. Its violations are keyed by the inner field's name
            // plus the element index, so a bad element at index 2 whose field Qty fails yields the
            // key Qty[2].
            if (field.isMultiple())
            {
                G5Array value = (G5Array)uiFieldValue;
                G5Array oldValue = (G5Array)writableRecord.getValue(name);
                oldValue.clear();
                for (int index = 0; index < value.size(); index++)
                {
                    Object element = value.get(index);

                    try
                    {
                        oldValue.add(element);
                    }
                    catch (FieldFacetsViolationsException e)
                    {
                        final int fIndex = index;
                        // This is a facet violation on multiple field against the inner structure.
                        violations.putAll(
                            StreamSupport.stream(e.violations.entrySet())
                                .collect(Collectors.toMap(v -> v.getKey().names().getName(localeContext.getLangAlias())
                                    + "[" + fIndex + "]", v -> v.getValue())));
                    }
                }
            }
            else
            {
                try
                {
                    writableRecord.setValue(name, uiFieldValue);
                }
                catch (FieldIsReadOnlyException e)
                {
                    // A read-only field counts as an error only when the submitted value differs
                    // from the current one, so sending back an unchanged value passes.
                    if (!writableRecord.getValue(name).equals(uiFieldValue))
                    {
                        Maps.computeIfAbsent(violations, e.getField().names().getName(localeContext.getLangAlias()),
                            k -> new ArrayList<>())
                            .add(IMessageList.Messages.cannot_set_readonly_attribute_0_value(uiFieldName));
                    }
                }
                catch (IncompatibleValueTypeException e)
                {
                    // When the type of the rejected value cannot be determined, "?" is shown in
                    // place of its signature.
                    IG5Type actualType = G5Types.tryGetTypeFromObject(e.getValue());
                    Maps.computeIfAbsent(violations, e.getField().names().getName(localeContext.getLangAlias()),
                        k -> new ArrayList<>())
                        .add(IMessageList.Messages.wrong_property_type(
                            actualType == null ? "?" : actualType.getSignature(LangAlias.DEFAULT)));
                }
                catch (FieldFacetsViolationsException e)
                {
                    // putAll replaces any earlier list under the same field name instead of
                    // merging into it.
                    violations.putAll(collectViolations(e, localeContext.getLangAlias()));
                }
            }
        }

        if (!violations.isEmpty())
        {
            throw new FormDataValidationException(violations);
        }
    }

    /**
     * A qualified name is looked up directly; a plain name is matched against the names of every
     * property.
     */
    private static EntityProperty findProperty(EntityRecord entityRecord, String uiFieldName)
    {
        Name name = NamespaceUtils.parseFullName(uiFieldName);
        if (name instanceof QName)
        {
            return findPropertyByQName(entityRecord, (QName)name);
        }
        else
        {
            return findPropertyByName(entityRecord, name);
        }
    }

    private static EntityProperty findPropertyByQName(EntityRecord entityRecord, QName name)
    {
        EntityProperty field = entityRecord.getMetadata().getProperty(name);
        if (field != null)
        {
            return field;
        }

        throw new EntityWrongFieldName(name.getFullName());
    }

    /**
     * The plain name must belong to exactly one property, which is then fetched by the name its
     * en() returns. Zero matches and several matches both throw EntityWrongFieldName with the
     * plain name.
     */
    private static EntityProperty findPropertyByName(EntityRecord entityRecord, Name fieldName)
    {
        List<QNames> possibleNames = entityRecord.getMetadata().properties().stream8()
            .map(f -> f.getQNames())
            .filter(names -> names.hasName(fieldName.getName()))
            .collect(Collectors.toList());
        if (possibleNames.isEmpty())
        {
            throw new EntityWrongFieldName(fieldName.getName());
        }
        else if (possibleNames.size() == 1)
        {
            return entityRecord.getMetadata().getProperty(possibleNames.get(0).en());
        }
        throw new EntityWrongFieldName(fieldName.getName());
    }

    private static FormDataValidationException toFormValidationException(FieldFacetsViolationsException e, LangAlias
        langAlias)
    {
        return new FormDataValidationException(collectViolations(e, langAlias));
    }

    /**
     * Keys each violation list by the field's name in the given language.
     */
    private static Map<String, List<String>> collectViolations(FieldFacetsViolationsException e, LangAlias langAlias)
    {
        return StreamSupport.stream(e.violations.entrySet())
            .collect(Collectors.toMap(v -> v.getKey().names().getName(langAlias), v -> v.getValue()));
    }
}
