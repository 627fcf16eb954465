/*
 * Tests the entity id resolver and NavLinkUtils against an in-memory platform that holds one
 * product, "Green apple". Ids are resolved type by type into presentations, placeholders or errors
 * rendered as JSON. Nav links are built from an item or a register record and resolved back to the
 * item's presentation; every other input gives an empty string.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.InfoRegRecord;
import com.e1c.g5rt.types.utils.NamespaceUtils;

import host.InMemoryPlatform;
import host.InMemoryPlatform.Property;
import host.ItemType;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class PresentationAndNavLinkTest {
	private final InMemoryPlatform platform = new InMemoryPlatform();
	private final ItemType products = platform.define("demo.Products", "demo.Товары", "Catalog",
		Property.of("Name", "Наименование", String.class, 0));
	private final EntityReference apple = products.add("Name", "Green apple");

	@Test
	void idsResolveToPresentationsPlaceholdersFailuresOrATypeError() throws Exception {
		// unreadable() makes reads of demo.Secrets fail with access denied, so its id lands in
		// "failed" with both a placeholder and the error.
		platform.define("demo.Secrets", "demo.Секреты", "Catalog", Property.of("Name", "Имя", String.class, 0))
			.unreadable();
		UUID unknown = UUID.randomUUID();
		UUID secret = UUID.randomUUID();
		// LinkedHashMap keeps the types in insertion order, which fixes the order of the groups in
		// the JSON.
		Map<String, HashSet<UUID>> ids = new LinkedHashMap<>();
		ids.put("demo.Products", new HashSet<>(Set.of(apple.getId(), unknown)));
		ids.put("demo.Secrets", new HashSet<>(Set.of(secret)));
		ids.put("demo.Nothing", new HashSet<>(Set.of(unknown)));

		String json = platform.toJson(platform.entityIdResolver.resolveEntities(ids));
		// The unknown id of a known type goes to "unreachable" with a placeholder; an unknown type
		// name yields one error for the whole group, with no per-id entries.
		assertEquals("[{\"typeName\":\"demo.Products\",\"resolved\":[{\"id\":\"" + apple.getId()
			+ "\",\"presentation\":\"Green apple\"}],\"unreachable\":[{\"id\":\"" + unknown
			+ "\",\"placeholder\":\"<Object not found (" + unknown + ")>\"}]},"
			+ "{\"typeName\":\"demo.Secrets\",\"failed\":[{\"id\":\"" + secret + "\",\"placeholder\":\"<Object not found ("
			+ secret + ")>\",\"error\":{\"#type\":\"ErrorValue\",\"#value\":{\"exception\":\"TreeSqlAccessDeniedException\","
			+ "\"message\":\"Access to the view demo.Secrets is denied\"}}}]},"
			+ "{\"typeName\":\"demo.Nothing\",\"error\":{\"#type\":\"ErrorValue\",\"#value\":{\"exception\":"
			+ "\"WrongTypeNameException\",\"message\":\"Неправильное имя типа \\\"demo.Nothing\\\".\"}}}]", json);
	}

	@Test
	void aNavLinkIsBuiltForAnItemOrARegisterRecordOnly() {
		// A register record is built for the defined register, and its Currency field is set by
		// qualified name.
		InfoRegRecord rate = new InfoRegRecord(platform.defineRegister("demo.Rates", "demo.Курсы",
			Property.of("Currency", "Валюта", String.class, 3)));
		rate.setValue(NamespaceUtils.parseQName("demo.Rates.Currency"), "EUR");

		// An item builds data/<type>/<id>, a register record builds infoReg/<type>/<typed JSON of
		// its fields>, and any other value builds an empty string.
		assertEquals("?navLink=data/demo.Products/" + apple.getId(), NavLinkUtils.buildNavLink(apple, platform));
		assertEquals("?navLink=infoReg/demo.Rates/{\"#type\":\"demo.Rates\",\"#value\":{\"Currency\":\"EUR\"}}",
			NavLinkUtils.buildNavLink(rate, platform));
		assertEquals("", NavLinkUtils.buildNavLink("text", platform));
	}

	@Test
	void aDataNavLinkResolvesToThePresentationRawOrInAUrl() {
		String link = NavLinkUtils.buildNavLink(apple, platform);
		String encoded = "data%2Fdemo.Products%2F" + apple.getId();

		assertEquals("Green apple", NavLinkUtils.resolveNavLink(link, platform));
		// In a full URL the first navLink parameter is used and percent-decoded; other parameters
		// and a later navLink are ignored.
		assertEquals("Green apple", NavLinkUtils.resolveNavLink("http://localhost/app?flag&x=1&navLink=" + encoded
			+ "&navLink=other", platform));
		// The parameter name is percent-decoded too, so nav%4Cink still finds the link.
		assertEquals("Green apple", NavLinkUtils.resolveNavLink("http://localhost/app?nav%4Cink=" + encoded, platform));
	}

	@Test
	void otherLinksResolveToAnEmptyString() {
		String id = apple.getId().toString();

		// Each of these resolves to "": register links, an id that is malformed, empty, unknown or
		// of an unknown type, a slash instead of the dot in the type name, a relative "app?"
		// prefix, no query, and a navLink without a value.
		for (String link : List.of("?navLink=infoReg/demo.Products/{}", "?navLink=data/demo.Products/not-an-id",
			"?navLink=data/demo.Products/", "?navLink=data/demo.Nothing/" + id,
			"?navLink=data/demo.Products/" + UUID.randomUUID(), "?navLink=data/demo/Products/" + id,
			"app?navLink=data/demo.Products/" + id, "http://localhost/app", "http://localhost/app?navLink")) {
			assertEquals("", NavLinkUtils.resolveNavLink(link, platform), link);
		}
	}
}
