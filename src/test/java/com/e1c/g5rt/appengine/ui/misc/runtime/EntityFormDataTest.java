/*
 * Tests EntityGateway opening, creating, saving and deleting items of one demo.Products catalog
 * type held by an in-memory platform. The type's properties each have an English and a Russian
 * name; Name and each Tags element have length limits, Code is read-only and Tags holds several
 * values. Items are added directly with ItemType.add or through the gateway. A version stamp read
 * from the gateway must be passed back to createWithVersion to save, or to updateVersionStamp to
 * delete. platform.readForm and readTypedValue turn client JSON into what the gateway takes,
 * platform.toJson renders its answers, and stored() asks the page finder whether any product
 * exists.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.runtime.persistence.ConcurrentEntityModificationException;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.FormDataValidationException;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.ItemMissingOrDeletedException;
import com.e1c.g5rt.appengine.ui.misc.runtime.exceptions.ReadOnlyItemException;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.utils.NamespaceUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import host.InMemoryPlatform;
import host.InMemoryPlatform.Property;
import host.ItemType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class EntityFormDataTest {
	private final InMemoryPlatform platform = new InMemoryPlatform();
	/**
	 * The fourth argument acts as a maximum length in the tests below: 10 for Name, and 4 for each
	 * Tags element.
	 */
	private final ItemType products = platform.define("demo.Products", "demo.Товары", "Catalog",
		Property.of("Name", "Наименование", String.class, 10),
		Property.of("Code", "Код", String.class, 5).asReadOnly(),
		Property.of("Price", "Цена", BigDecimal.class, 0),
		Property.of("Tags", "Метки", String.class, 4).asMultiple());
	private final EntityGateway gateway = platform.entityGateway;

	@Test
	void newItemFormHasDefaultValuesAndStoresNothing() throws Exception {
		// A form for a new item carries defaults (Price 0, empty Tags, empty Name) and an empty
		// ByteString version stamp; nothing is stored until createByData.
		VersionedEntityRecord form = gateway.createByName("demo.Products", List.of("Name", "Price", "Tags"));

		assertEquals("{\"versionStamp\":{\"#type\":\"ByteString\",\"#value\":\"\"},"
			+ "\"data\":{\"Price\":0,\"Tags\":[],\"Name\":\"\"}}", platform.toJson(form));
		assertTrue(stored().isEmpty());
	}

	@Test
	void createItemStoresTheDataAndAnswersWithTheReference() throws Exception {
		// createByData stores the item and answers with its reference; reopening it gives Price
		// back as a BigDecimal and the same version stamp as the create.
		VersionedEntityRecord created = gateway.createByData("demo.Products",
			platform.readForm("{\"Name\": \"Pear\", \"Price\": 3, \"Tags\": [\"a\", \"b\"]}"));

		String json = platform.toJson(created);
		assertTrue(json.contains("\"data\":{\"Price\":3,\"Tags\":[\"a\",\"b\"],\"Name\":\"Pear\"}"), json);
		assertTrue(json.contains("\"reference\":{\"#type\":\"demo.Products\",\"#value\":\""
			+ created.getReference().getId() + "\"}"), json);
		VersionedEntityRecord opened = gateway.createByReference(created.getReference(), List.of("Name", "Price"));
		assertEquals(Map.of("Name", "Pear", "Price", new BigDecimal(3)), opened.getData().getValues());
		assertEquals(created.getVersionStamp(), opened.getVersionStamp());
	}

	@Test
	void openItemAnswersTheRequestedFieldsOrThatTheItemIsMissing() {
		EntityReference pear = products.add("Name", "Pear", "Code", "P-1", "Tags", List.of("x", "y"));

		// An opened item answers only the requested fields, with Tags as a G5Array; unlike a
		// created item it carries no reference.
		VersionedEntityRecord opened = gateway.createByReference(pear, List.of("Code", "Tags"));
		assertEquals(Map.of("Code", "P-1", "Tags", new G5Array<>(List.of("x", "y"))), opened.getData().getValues());
		assertNull(opened.getReference());
		UUID id = UUID.randomUUID();
		// A random id of an existing type is not stored, so the gateway answers with
		// ItemMissingOrDeletedException, whose message names the type and the id.
		ItemMissingOrDeletedException missing = assertThrows(ItemMissingOrDeletedException.class,
			() -> gateway.createByReference(new EntityReference(pear.getType(), id), List.of("Name")));
		assertEquals("Элемент demo.Products \"" + id + "\" не существует или удален.", missing.getMessage());
	}

	@Test
	void saveItemChecksTheVersionUnlessItIsUndefined() throws Exception {
		EntityReference pear = products.add("Name", "Pear", "Code", "P-1");
		// The stamp held in Java is kept as the stale version for later; a second read is sent
		// through JSON, and the regex keeps only its versionStamp object, as a web client would
		// return it.
		Object version = gateway.createByReference(pear, List.of()).getVersionStamp();
		// The version comes back from the web client as JSON.
		Object sent = platform.readTypedValue(platform.toJson(gateway.createByReference(pear, List.of()))
			.replaceAll(".*\"versionStamp\":(\\{[^}]*\\}).*", "$1"));

		// Code is sent with its stored value P-1, which passes despite being read-only; the save
		// gives the item a new stamp, and the save answer has no reference.
		VersionedEntityRecord saved = gateway.createWithVersion(pear, sent,
			platform.readForm("{\"Price\": 5, \"Code\": \"P-1\"}"));
		assertNotEquals(version, saved.getVersionStamp());
		assertNull(saved.getReference());
		// The first read's stamp is now out of date, so this save fails and the price stays 5.
		assertThrows(ConcurrentEntityModificationException.class,
			() -> gateway.createWithVersion(pear, version, platform.readForm("{\"Price\": 7}")));
		assertEquals(new BigDecimal(5), price(pear));
		// An Undefined version skips the check, so the save succeeds even without a current stamp.
		gateway.createWithVersion(pear, platform.readTypedValue("{\"#type\": \"Undefined\"}"),
			platform.readForm("{\"Price\": 9}"));
		assertEquals(new BigDecimal(9), price(pear));
	}

	@Test
	void deleteItemRemovesItUnderTheVersionCheck() throws Exception {
		EntityReference pear = products.add("Name", "Pear");
		Object version = gateway.createByReference(pear, List.of()).getVersionStamp();
		// Renaming the item moves it to a new stamp, so deleting with the earlier one fails with a
		// concurrency error.
		gateway.createWithVersion(pear, version, platform.readForm("{\"Name\": \"Ripe pear\"}"));

		assertThrows(ConcurrentEntityModificationException.class, () -> gateway.updateVersionStamp(pear, version));
		// A delete with the current stamp removes the item; afterwards both reading and deleting
		// report it as missing, before any version check.
		gateway.updateVersionStamp(pear, gateway.createByReference(pear, List.of()).getVersionStamp());
		assertThrows(ItemMissingOrDeletedException.class, () -> gateway.createByReference(pear, List.of("Name")));
		assertThrows(ItemMissingOrDeletedException.class, () -> gateway.updateVersionStamp(pear, version));
	}

	@Test
	void everyProblemInTheDataIsReportedAtOnceAndNothingIsStored() throws Exception {
		// Four faults in one form: Name has 13 characters against 10, Code is read-only, Price is
		// a String, and the Tags element "longer" at index 1 has 6 characters against 4.
		FormDataValidationException e = assertThrows(FormDataValidationException.class,
			() -> gateway.createByData("demo.Products", platform.readForm(
				"{\"Name\": \"Much too long\", \"Code\": \"X\", \"Price\": \"cheap\", \"Tags\": [\"ok\", \"longer\"]}")));

		// Each key is the field name, with an element index for a multiple property (Tags[1]);
		// each value lists that field's messages.
		assertEquals(Map.of(
			"Name", List.of("Длина значения превышает максимальную длину 10"),
			"Code", List.of("Невозможно установить значение реквизита \"Code\" доступного только для чтения"),
			"Price", List.of("Имеет недопустимый тип String"),
			"Tags[1]", List.of("Длина значения превышает максимальную длину 4")), e.getViolations());
		List<String> lines = e.getMessage().lines().toList();
		assertEquals("Не удалось сохранить изменения из-за ошибок при заполнении данных:", lines.get(0));
		// A header line plus one numbered line for each of the four violations gives 5 lines.
		assertEquals(5, lines.size());
		// The fourth numbered line is rebuilt from the fourth entry of the violations map, with
		// its message's first letter lowercased.
		assertTrue(lines.contains("4. Некорректное значение поля \"" + e.getViolations().keySet().toArray()[3]
			+ "\": " + uncapitalized(e.getViolations().values().toArray(new List<?>[0])[3].get(0))), e.getMessage());
		// A failed validation stores nothing, so the list is still empty.
		assertTrue(stored().isEmpty());
		String json = platform.toJson(e);
		assertTrue(json.startsWith("{\"message\":") && json.contains("\"Tags[1]\":[\"Длина значения"), json);
		// Both names of one property give it two messages, and the JSON keeps both.
		e = assertThrows(FormDataValidationException.class, () -> gateway.createByData("demo.Products",
			platform.readForm("{\"Price\": \"cheap\", \"Цена\": true}")));
		assertEquals(2, e.getViolations().get("Price").size());
		// Read back with Jackson, the JSON "violations" object equals the exception's map, so the
		// two messages under one key are not merged.
		assertEquals(e.getViolations(), new ObjectMapper().readValue(platform.toJson(e), Map.class).get("violations"));
	}

	@Test
	void aSingleProblemMakesOneSentenceAndAnUnchangedReadOnlyValuePasses() {
		EntityReference pear = products.add("Name", "Pear", "Code", "P-1");

		// This is a save of an existing item with an Undefined version, so only validation can
		// stop it; Code equals the stored P-1 and raises nothing.
		FormDataValidationException e = assertThrows(FormDataValidationException.class,
			() -> gateway.createWithVersion(pear, platform.readTypedValue("{\"#type\": \"Undefined\"}"),
				new ParameterMap(Map.of("Name", "Much too long", "Code", "P-1"))));
		// With one violation the header and the field message are joined into one sentence, the
		// message lowercased after the colon.
		assertEquals("Не удалось сохранить изменения из-за ошибки при заполнении данных, некорректное значение поля "
			+ "\"Name\": длина значения превышает максимальную длину 10", e.getMessage());
		// The failed save left Name unchanged.
		assertEquals("Pear", gateway.createByReference(pear, List.of("Name")).getData().getValue("Name"));
	}

	@Test
	void fieldNamesAreFoundQualifiedOrPlainInEitherLanguageButNotAmbiguous() {
		// In demo.Boxes "Kind" is one property's name and another's Russian name, so a plain
		// "Kind" cannot be resolved.
		platform.define("demo.Boxes", "demo.Коробки", "Catalog",
			Property.of("Kind", "Вид", String.class, 0), Property.of("Sort", "Kind", String.class, 0));
		EntityReference pear = products.add("Name", "Pear", "Price", BigDecimal.ONE);

		// Fields can be asked for with a qualified English name, a qualified Russian name or a
		// plain Russian name, and each value comes back under the exact name asked for.
		assertEquals(Map.of("demo.Products.Name", "Pear", "demo.Товары.Цена", BigDecimal.ONE, "Наименование", "Pear"),
			gateway.createByReference(pear, List.of("demo.Products.Name", "demo.Товары.Цена", "Наименование"))
				.getData().getValues());
		assertEquals("Неправильное имя поля \"Colour\".", assertThrows(EntityWrongFieldName.class,
			() -> gateway.createByReference(pear, List.of("Colour"))).getMessage());
		// A qualified name of a missing property fails just as a plain one does; the last check
		// shows the same error when creating from data.
		assertThrows(EntityWrongFieldName.class, () -> gateway.createByReference(pear, List.of("demo.Products.Colour")));
		assertEquals("Неправильное имя поля \"Kind\".", assertThrows(EntityWrongFieldName.class,
			() -> gateway.createByName("demo.Boxes", List.of("Kind"))).getMessage());
		assertThrows(EntityWrongFieldName.class,
			() -> gateway.createByData("demo.Products", new ParameterMap(Map.of("Colour", "red"))));
	}

	@Test
	void itemsOfAReadOnlyTypeCannotBeCreatedOrSaved() {
		// readOnly() marks the whole type, yet add still stores the kg item directly.
		ItemType units = platform.define("demo.Units", "demo.Единицы", "Catalog",
			Property.of("Name", "Наименование", String.class, 0)).readOnly();
		EntityReference kilogram = units.add("Name", "kg");

		// Creating and saving are both refused with ReadOnlyItemException, while reading the
		// stored item still works.
		ReadOnlyItemException e = assertThrows(ReadOnlyItemException.class,
			() -> gateway.createByData("demo.Units", new ParameterMap(Map.of("Name", "g"))));
		assertEquals("Элемент сущности demo.Units не может быть изменен или удален.", e.getMessage());
		assertThrows(ReadOnlyItemException.class, () -> gateway.createWithVersion(kilogram,
			gateway.createByReference(kilogram, List.of()).getVersionStamp(), new ParameterMap(Map.of())));
		assertNotNull(gateway.createByReference(kilogram, List.of("Name")));
	}

	private BigDecimal price(EntityReference reference) {
		// Reads through a fresh createByReference each time, so it shows what is stored, not what
		// a save answered.
		return (BigDecimal) gateway.createByReference(reference, List.of("Price")).getData().getValue("Price");
	}

	private static String uncapitalized(Object text) {
		// Lowercases only the first character; an empty text would throw from charAt(0).
		return Character.toLowerCase(text.toString().charAt(0)) + text.toString().substring(1);
	}

	/** Every stored product, through the selection list with no search text. */
	private List<?> stored() {
		// Page 1 with a null limit and no search keys; the finder adds no page for a type without
		// results, so an empty list means no product is stored.
		return platform.entityPageFinder.findPageByKeys(List.of(NamespaceUtils.parseFullName("demo.Products")),
			new SelectionFilter(Map.of()), 1, null, List.of(), new G5Array<SelectionParameter>(List.of()), null);
	}
}
