/*
 * Tests EntityPageFinder over twelve demo.Goods items, where searching("Name", "Code") makes Name
 * and Code searchable but not Color. findPage takes one text matched at the start of a field,
 * findPageByKeys matches every substring anywhere, and findPageFiltered matches at the start of a
 * word. The plug-in test shows findPageFiltered passing BEGIN_OF_WORDS. Results come back as one
 * EntityPage per type that has results, sorted by presentation and split into pages, with a
 * TextRange (start, length) for each match.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.entity.common.ReferenceType;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SubstringSearchMode;
import com.e1c.g5rt.appengine.core.ui.shared.common.TextRange;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.SharedRuntimeValue;
import com.e1c.g5rt.appengine.core.ui.shared.runtime.spi.SharedRuntimeSpi;
import com.e1c.g5rt.appengine.ui.misc.runtime.internal.SelectionListException;
import com.e1c.g5rt.types.collections.iface.IG5Array;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;

import host.InMemoryPlatform;
import host.InMemoryPlatform.Property;
import host.ItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SelectionListTest {
	private static final Name GOODS = NamespaceUtils.parseFullName("demo.Goods");
	private static final SelectionFilter NO_FILTER = new SelectionFilter(Map.of());
	/**
	 * Shared empty filter and parameter list, read but never changed by the finder calls below.
	 */
	private static final G5Array<SelectionParameter> NO_PARAMETERS = new G5Array<>(List.of());

	private final InMemoryPlatform platform = new InMemoryPlatform();
	private final ItemType goods = platform.define("demo.Goods", "demo.Товары", "Catalog",
		Property.of("Name", "Наименование", String.class, 0), Property.of("Code", "Код", String.class, 0),
		Property.of("Color", "Цвет", String.class, 0)).searching("Name", "Code");
	private final EntityPageFinder finder = platform.entityPageFinder;

	/**
	 * Adds the twelve items for each test, since JUnit builds a new instance and platform for
	 * every test method.
	 */
	SelectionListTest() {
		String[][] items = { { "Red apple", "A01", "red" }, { "Apple pie", "A02", "brown" },
			{ "Apple juice", "A03", "green" }, { "Pineapple", "A04", "yellow" }, { "Green apple", "A05", "green" },
			{ "Apricot", "A10", "orange" }, { "Applet box", "A11", "brown" }, { "Big apple tree", "A12", "green" },
			{ "Orange", "B01", "orange" }, { "Banana split", "B02", "yellow" }, { "Apple-cider", "B03", "yellow" },
			{ "Crab apple", "B04", "red" } };
		for (String[] item : items) {
			goods.add("Name", item[0], "Code", item[1], "Color", item[2]);
		}
	}

	@Test
	void beginSearchPagesThroughItemsWhoseFieldsBeginWithTheText() throws Exception {
		// Matching ignores case, so "app" and "APP" select the same four names; sorted, with ' '
		// before '-' before 't', three fill page 1 and Applet box is alone on page 2.
		EntityPage first = onlyPage(finder.findPage(List.of(GOODS), NO_FILTER, 1, 3, "app", NO_PARAMETERS, null));
		EntityPage second = onlyPage(finder.findPage(List.of(GOODS), NO_FILTER, 2, 3, "APP", NO_PARAMETERS, null));

		assertEquals(List.of("Apple juice", "Apple pie", "Apple-cider"), presentations(first));
		assertTrue(first.isHasMore());
		assertEquals(List.of("Applet box"), presentations(second));
		assertEquals(List.of(new TextRange(0, 3)), second.getItems().get(0).ranges());
		String json = platform.toJson(second);
		// In JSON the page size, the page number and hasNext (false here) follow the values.
		assertTrue(json.matches("\\{\"values\":\\[\\{\"id\":\\{\"#type\":\"demo.Goods\",\"#value\":\"[-0-9a-f]{36}\"},"
			+ "\"presentation\":\"Applet box\",\"ranges\":\\[\\{\"start\":0,\"length\":3}]}],"
			+ "\"pageSize\":3,\"page\":2,\"hasNext\":false}"), json);
	}

	@Test
	void anywhereSearchFindsItemsContainingEverySubstring() {
		// An item needs both substrings: Red apple has "apple" at 4 and "Re" at 0, while Pineapple
		// lacks "re" and is left out.
		EntityPage page = onlyPage(finder.findPageByKeys(List.of(GOODS), NO_FILTER, 1, null, List.of("apple", "re"),
			NO_PARAMETERS, null));

		assertEquals(List.of("Big apple tree", "Green apple", "Red apple"), presentations(page));
		// Red apple's ranges are listed in key order, (4,5) for "apple" then (0,2) for "re", not
		// by position; a null limit becomes a page size of 30.
		assertEquals(List.of(new TextRange(4, 5), new TextRange(0, 2)), page.getItems().get(2).ranges());
		assertEquals(30, page.getLimit());
		assertFalse(page.isHasMore());
	}

	@Test
	void beginOfWordsSearchFindsASubstringAtTheStartOfAWord() {
		// "ci" matches only Apple-cider, where the hyphen starts a new word at 6; the nine "ap"
		// hits leave out Pineapple, whose "ap" is inside a word.
		EntityPage page = onlyPage(finder.findPageFiltered(List.of(GOODS), NO_FILTER, 1, 20, List.of("ci"),
			NO_PARAMETERS, null));
		EntityPage apples = onlyPage(finder.findPageFiltered(List.of(GOODS), NO_FILTER, 1, 20, List.of("ap"),
			NO_PARAMETERS, null));

		assertEquals(List.of("Apple-cider"), presentations(page));
		assertEquals(List.of(new TextRange(6, 2)), page.getItems().get(0).ranges());
		assertEquals(9, apples.getItems().size());
		assertFalse(presentations(apples).contains("Pineapple"));
		// Sorted, index 7 of the nine hits is Green apple, whose second word starts at 6.
		assertEquals(List.of(new TextRange(6, 2)), apples.getItems().get(7).ranges());
	}

	@Test
	void otherMatchingFieldsFollowThePresentationAndRangesMerge() {
		// "a1" matches only the codes A10 to A12, so each code is appended in parentheses; in
		// "Applet box (A11)" the match starts at 12.
		List<SharedRuntimeValue> codes = onlyPage(finder.findPageByKeys(List.of(GOODS), NO_FILTER, 1, 10,
			List.of("a1"), NO_PARAMETERS, null)).getItems();
		// "app" (0,3) and "ple pie" (2,7) overlap in Apple pie and merge into one range (0,9)
		// covering the whole name.
		SharedRuntimeValue pie = onlyPage(finder.findPageByKeys(List.of(GOODS), NO_FILTER, 1, 10,
			List.of("app", "ple pie"), NO_PARAMETERS, null)).getItems().get(0);

		assertEquals(List.of("Applet box (A11)", "Apricot (A10)", "Big apple tree (A12)"),
			codes.stream().map(SharedRuntimeValue::presentation).toList());
		assertEquals(List.of(new TextRange(12, 2)), codes.get(0).ranges());
		assertEquals("Apple pie", pie.presentation());
		assertEquals(List.of(new TextRange(0, 9)), pie.ranges());
	}

	@Test
	void limitsAreCappedAndTypesWithoutResultsAddNoPage() {
		platform.define("demo.Empty", "demo.Пусто", "Catalog", Property.of("Name", "Имя", String.class, 0));

		// The limit of 5000 comes back as 1000; demo.Empty has no results and adds no page, and
		// with no keys all 12 goods fit on one page.
		List<EntityPage> pages = finder.findPageByKeys(List.of(NamespaceUtils.parseFullName("demo.Empty"), GOODS),
			NO_FILTER, 1, 5000, List.of(), NO_PARAMETERS, null);
		assertEquals(1, pages.size());
		assertEquals(1000, pages.get(0).getLimit());
		assertEquals(12, pages.get(0).getItems().size());
		// Page 2 with a limit of 20 starts past every "a" match, so that type adds no page and the
		// list is empty.
		assertTrue(finder.findPage(List.of(GOODS), NO_FILTER, 2, 20, "a", NO_PARAMETERS, null).isEmpty());
	}

	@Test
	void filtersAndSelectionParametersNarrowTheItems() {
		// The filter keeps the green items, and all three contain "e"; the brown parameter keeps
		// two items whose Name and Code both begin with "a", so each shows its code.
		SelectionFilter green = new SelectionFilter(Map.of(NamespaceUtils.parseQName("demo.Goods.Color"), "green"));
		IG5Array<SelectionParameter> brown = new G5Array<>(List.of(new SelectionParameter("P", "Color", "brown")));

		assertEquals(List.of("Apple juice", "Big apple tree", "Green apple"), presentations(onlyPage(
			finder.findPageByKeys(List.of(GOODS), green, 1, null, List.of("e"), NO_PARAMETERS, null))));
		assertEquals(List.of("Apple pie (A02)", "Applet box (A11)"), presentations(onlyPage(
			finder.findPageFiltered(List.of(GOODS), NO_FILTER, 1, null, List.of("a"), brown, null))));
	}

	@Test
	void unknownFilterFieldsAndTheMainTableAliasAreRejected() {
		SelectionFilter unknown = new SelectionFilter(Map.of(NamespaceUtils.parseQName("demo.Goods.Size"), "L"));
		IG5Array<SelectionParameter> reserved = new G5Array<>(List.of(new SelectionParameter("MainTable", "Color", "red")));

		// A filter on a field the type lacks, the reserved alias MainTable and a null text are
		// each rejected.
		assertThrows(SelectionListException.class,
			() -> finder.findPage(List.of(GOODS), unknown, 1, null, "a", NO_PARAMETERS, null));
		SelectionListException e = assertThrows(SelectionListException.class,
			() -> finder.findPage(List.of(GOODS), NO_FILTER, 1, null, "a", reserved, null));
		assertEquals("Псевдоним присоединенной таблицы \"MainTable\" совпадает с псевдонимом по умолчанию основной "
			+ "таблицы", e.getMessage());
		assertThrows(IllegalArgumentException.class,
			() -> finder.findPage(List.of(GOODS), NO_FILTER, 1, null, null, NO_PARAMETERS, null));
	}

	@Test
	void aTypeClassWithAPlugInIsAnsweredByItWithoutAQuery() {
		// The type is unreadable, so the plug-in's answer shows that no query was run for it.
		platform.define("demo.Sizes", "demo.Размеры", "Enum", Property.of("Name", "Имя", String.class, 0)).unreadable();
		List<SubstringSearchMode> modes = new ArrayList<>();
		platform.runtimeSpis.add(new SharedRuntimeSpi() {
			@Override
			public String getTypeClass() {
				return "Enum";
			}

			@Override
			public List<SharedRuntimeValue> findValues(ReferenceType type, SubstringSearchMode mode,
				List<String> substrings, SelectionFilter filter, IG5Array<SelectionParameter> parameters) {
				modes.add(mode);
				return List.of(new SharedRuntimeValue("S", "Small", List.of()), new SharedRuntimeValue("L", "Large",
					List.of()));
			}
		});

		// With a limit of 1, Small fills the page; Large, which doesn't start with "s", still sets
		// hasMore, so the plug-in's values are taken as given.
		EntityPage page = onlyPage(finder.findPageFiltered(List.of(NamespaceUtils.parseFullName("demo.Sizes")),
			NO_FILTER, 1, 1, List.of("s"), NO_PARAMETERS, null));
		assertEquals(List.of("Small"), presentations(page));
		assertTrue(page.isHasMore());
		assertEquals(List.of(SubstringSearchMode.BEGIN_OF_WORDS), modes);
	}

	private static EntityPage onlyPage(List<EntityPage> pages) {
		// Each test searches one type, so exactly one page must come back.
		assertEquals(1, pages.size());
		return pages.get(0);
	}

	private static List<String> presentations(EntityPage page) {
		return page.getItems().stream().map(SharedRuntimeValue::presentation).toList();
	}
}
