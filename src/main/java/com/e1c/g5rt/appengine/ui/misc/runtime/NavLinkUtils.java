/*
 * Builds and resolves navigation-link query strings. buildNavLink turns a DataReference into
 * "data/<English full metadata name>/<id>" and an InfoRegRecord into "infoReg/<English full
 * name>/<serialized record>". Any other object gives "", and a non-empty link is prefixed with
 * "?navLink=". resolveNavLink goes the other way: it extracts the navLink value from a "?navLink="
 * string or an absolute URL. It resolves only "data/" links, through services from the
 * ServiceLocator, into the entity's presentation. The checks shown return "" instead of throwing.
 */
package com.e1c.g5rt.appengine.ui.misc.runtime;

import com.e1c.g5rt.appengine.core.entity.common.DataReference;
import com.e1c.g5rt.appengine.core.entity.common.EntityTypeInfo;
import com.e1c.g5rt.appengine.core.entity.common.InfoRegRecord;
import com.e1c.g5rt.appengine.core.entity.common.ReferenceDescriptor;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityInstanceFactory;
import com.e1c.g5rt.appengine.core.entity.runtime.EntityPresenterRegistry;
import com.e1c.g5rt.appengine.core.mdd.common.types.MdTypeSpec;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSpecLookupOptions;
import com.e1c.g5rt.appengine.core.mdd.common.types.providers.TypeSpecProvider;
import com.e1c.g5rt.appengine.core.ui.runtime.UiValueSerializer;
import com.e1c.g5rt.types.utils.NamespaceUtils;
import com.e1c.g5rt.utils.common.LangAlias;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class NavLinkUtils {

	private static final String NAV_LINK_PREFIX = "?navLink=";
	private static final String NAV_LINK_KEY = "navLink";
	private static final String DATA_PREFIX = "data/";
	private static final String INFO_REG_PREFIX = "infoReg/";

	private NavLinkUtils() {
	}

	/**
	 * Places navigation link for the object
	 *
	 * @param object object to build link for
	 * @param locator service locator
	 *
	 * @return prepared query string (can be empty string if not supported)
	 */
	public static String buildNavLink(Object object, ServiceLocator locator) {
		String link = buildLinkForObject(object, locator);
		// An empty link means the object type is unsupported, so the caller gets "" and not a bare
		// "?navLink=".
		if (link.isEmpty()) {
			return "";
		}
		return NAV_LINK_PREFIX + link;
	}

	/**
	 * Resolves navLink from URL
	 *
	 * @param url url with navLink in query string
	 * @param locator service locator
	 *
	 * @return string representation of the entity or empty string if cannot resolve
	 */
	public static String resolveNavLink(String url, ServiceLocator locator) {
		String navLink = extractNavLinkValue(url);
		// Only data links are resolved, so an "infoReg/" link that buildNavLink produced resolves
		// to "".
		if (navLink.startsWith(DATA_PREFIX)) {
			return resolveDataPath(navLink, locator);
		} else {
			return "";
		}
	}

	/**
	 * Extracts navLink value from represented string
	 *
	 * @param url string that may contain encoded navLink
	 *
	 * @return raw navLink value or empty string
	 */
	private static String extractNavLinkValue(String url) {
		// Strings in the form buildNavLink returns are taken verbatim, without URL decoding:
		// "?navLink=data/X/abc" gives "data/X/abc".
		if (url.startsWith(NAV_LINK_PREFIX)) {
			return url.substring(NAV_LINK_PREFIX.length());
		} else {
			// processing encoded strings
			try {
				// Anything else must parse as an absolute URL; a relative or malformed string
				// throws MalformedURLException and yields "".
				String queryString = (new URL(url)).getQuery();
				if (queryString == null) {
					return "";
				}
				// Pairs without '=' are skipped, and the first pair whose decoded key is "navLink"
				// wins. Its value is URL-decoded, so "navLink=data%2FX%2Fid" becomes "data/X/id".
				String[] pairs = queryString.split("&");

				for (String pair : pairs) {
					int idx = pair.indexOf("=");
					if (idx < 0) {
						continue;
					}
					String key = URLDecoder.decode(pair.substring(0, idx), StandardCharsets.UTF_8.name());

					if (NAV_LINK_KEY.equals(key)) {
						return URLDecoder.decode(
								pair.substring(idx + 1),
								StandardCharsets.UTF_8.name()
						);
					}
				}
			} catch (MalformedURLException | UnsupportedEncodingException exception) {
				return "";
			}
		}
		return "";
	}

	private static String resolveDataPath(String navLink, ServiceLocator locator) {
		// `data/<reference-type>/<reference-id>`
		String[] parts = navLink.split("/");

		// Exactly three segments are accepted, so "data/X" or "data/X/id/extra" yields "".
		if (parts.length != 3) { // if not valid
			return "";
		}

		UUID refID;
		try {
			// A malformed id makes UUID.fromString throw IllegalArgumentException, which is mapped
			// to "".
			refID = UUID.fromString(parts[2]);
		} catch (IllegalArgumentException exception) {
			return "";
		}

		String referenceType = parts[1];

		var typeSpecProvider = locator.locate(TypeSpecProvider.class);
		// The type segment is parsed as a qualified name and looked up with default options; only
		// metadata type specs whose type is an entity type go on.
		var typeSpec = typeSpecProvider.findTypeSpec(
				NamespaceUtils.parseQName(referenceType),
				TypeSpecLookupOptions.defaults()
		);

		if (!(typeSpec instanceof MdTypeSpec)) { // not a valid entity
			return "";
		}

		var mdType = ((MdTypeSpec) typeSpec).getMdType();

		if (!(mdType instanceof EntityTypeInfo)) { // unknown type of entity
			return "";
		}

		var descriptor = ((EntityTypeInfo) mdType).getDescriptor();

		// The runtime instance is built from the type's descriptor and the parsed id, and the
		// presenter is chosen by the entity kind.
		var runtimeInstance = locator.locate(EntityInstanceFactory.class).create((ReferenceDescriptor) descriptor, refID);
		var presenter = locator.locate(EntityPresenterRegistry.class).getPresenter(((EntityTypeInfo) mdType).getEntityKind());
		try {
			// A presenter that cannot present this instance throws UnsupportedOperationException,
			// which is reported as "".
			return presenter.present(runtimeInstance);
		} catch (UnsupportedOperationException ignored) {
			return "";
		}
	}

	private static String buildLinkForObject(Object object, ServiceLocator locator) {
		if (object instanceof DataReference) {
			return buildDataLink((DataReference) object);
		} else if (object instanceof InfoRegRecord) {
			return buildInfoRegLink((InfoRegRecord) object, locator);
		} else {
			return "";
		}
	}

	private static String buildInfoRegLink(InfoRegRecord infoRec, ServiceLocator locator) {
		// The type name uses the English alias, the same as data links.
		return INFO_REG_PREFIX + infoRec.getType().getMetadata().getFullName(LangAlias.English) + '/' + serializeInfoRecord(infoRec, locator);
	}

	private static String serializeInfoRecord(InfoRegRecord infoRec, ServiceLocator locator) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The record is serialized by UiValueSerializer into an in-memory buffer, and the buffer
		// is then decoded as UTF-8 text.
		locator.locate(UiValueSerializer.class).serialize(buffer, infoRec);
		try {
			return buffer.toString(StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException exception) {
			// UTF-8 is a charset every Java runtime must support, so this branch is not expected
			// to run.
			throw new IllegalStateException();
		}
	}

	private static String buildDataLink(DataReference dataRef) {
		return DATA_PREFIX + dataRef.getType().getMetadata().getFullName(LangAlias.English) + '/' + dataRef.getId();
	}

	/**
	 * Lookup through which the class obtains TypeSpecProvider, EntityInstanceFactory,
	 * EntityPresenterRegistry and UiValueSerializer.
	 */
	public interface ServiceLocator {

		<T> T locate(Class<T> service);
	}
}
