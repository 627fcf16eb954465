// The one short example: a host defines a catalog, posts a client-log batch and calls each service once.
package host;

import com.e1c.g5rt.appengine.core.entity.common.EntityReference;
import com.e1c.g5rt.appengine.core.entity.common.InfoRegRecord;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionFilter;
import com.e1c.g5rt.appengine.core.ui.shared.common.SelectionParameter;
import com.e1c.g5rt.appengine.ui.misc.runtime.NavLinkUtils;
import com.e1c.g5rt.appengine.ui.misc.runtime.VersionedEntityRecord;
import com.e1c.g5rt.types.collections.impl.G5Array;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.NamespaceUtils;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Example {

	public static void main(String[] args) throws Exception {
		InMemoryPlatform platform = new InMemoryPlatform();
		ItemType products = platform.define("demo.Products", "demo.Товары", "Catalog",
			InMemoryPlatform.Property.of("Name", "Наименование", String.class, 25),
			InMemoryPlatform.Property.of("Code", "Код", String.class, 5).asReadOnly(),
			InMemoryPlatform.Property.of("Price", "Цена", BigDecimal.class, 0),
			InMemoryPlatform.Property.of("Tags", "Метки", String.class, 10).asMultiple())
			.searching("Name", "Code");
		EntityReference apple = products.add("Name", "Green apple", "Code", "A-1", "Price", new BigDecimal("1.20"));
		products.add("Name", "Apple juice", "Code", "J-7", "Price", new BigDecimal("2.50"), "Tags", List.of("drink"));

		String batch = "{\"clientID\": \"c-42\", \"platformType\": \"Web\", \"userAgent\": \"Firefox\", \"messages\": ["
			+ "{\"instant\": 1765000000000, \"level\": \"Info\", \"loggerName\": \"ui.form\", \"message\": \"opened\"},"
			+ "{\"instant\": 1765000001000, \"level\": \"Error\", \"loggerName\": \"ui.form\", \"message\": \"failed\","
			+ " \"error\": \"FormError\", \"errorId\": \"e-1\", \"errorNature\": \"Internal\", \"errorAsStack\": \"at form.js:10\"}]}";
		for (String sink : List.of("clientlog", "eventlog", "errorlog")) {
			platform.postClientLog(sink, batch, "alice");
		}
		System.out.println("events: " + platform.log.events);

		Name type = NamespaceUtils.parseFullName("demo.Products");
		print(platform, "new", platform.entityGateway.createByName("demo.Products", List.of("Name", "Price")));
		VersionedEntityRecord created = platform.entityGateway.createByData("demo.Products",
			platform.readForm("{\"Name\": \"Pear\", \"Price\": 3, \"Tags\": [\"fruit\"]}"));
		print(platform, "create", created);
		print(platform, "open", platform.entityGateway.createByReference(created.getReference(), List.of("Name", "Tags")));
		print(platform, "save", platform.entityGateway.createWithVersion(created.getReference(),
			created.getVersionStamp(), platform.readForm("{\"Price\": 4}")));
		platform.entityGateway.updateVersionStamp(created.getReference(), platform.readTypedValue("{\"#type\": \"Undefined\"}"));
		System.out.println("deleted " + created.getReference());

		SelectionFilter noFilter = new SelectionFilter(Map.of());
		G5Array<SelectionParameter> noParameters = new G5Array<>(List.of());
		print(platform, "begin", platform.entityPageFinder.findPage(List.of(type), noFilter, 1, 10, "app", noParameters, null));
		print(platform, "anywhere", platform.entityPageFinder.findPageByKeys(List.of(type), noFilter, 1, 10,
			List.of("apple"), noParameters, null));
		print(platform, "words", platform.entityPageFinder.findPageFiltered(List.of(type), noFilter, 1, 10,
			List.of("ju"), noParameters, null));
		print(platform, "presentations", platform.entityIdResolver.resolveEntities(Map.of("demo.Products",
			new HashSet<>(Set.of(apple.getId(), UUID.randomUUID())))));

		String link = NavLinkUtils.buildNavLink(apple, platform);
		System.out.println("link: " + link + " -> " + NavLinkUtils.resolveNavLink(link, platform));
		InfoRegRecord rate = new InfoRegRecord(platform.defineRegister("demo.Rates", "demo.Курсы",
			InMemoryPlatform.Property.of("Currency", "Валюта", String.class, 3)));
		rate.setValue(NamespaceUtils.parseQName("demo.Rates.Currency"), "EUR");
		System.out.println("link: " + NavLinkUtils.buildNavLink(rate, platform));
	}

	private static void print(InMemoryPlatform platform, String call, Object answer) throws Exception {
		System.out.println(call + ": " + platform.toJson(answer));
	}
}
