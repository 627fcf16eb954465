// Stand-in for the platform's i18n factory: a proxy that formats each method's text with its arguments.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.Locale;

public final class LocalizableFactory {

	private LocalizableFactory() {
	}

	public static <T> T create(Class<T> messages) {
		return messages.cast(Proxy.newProxyInstance(messages.getClassLoader(), new Class<?>[] { messages },
			(proxy, method, args) -> {
				RuString text = method.getAnnotation(RuString.class);
				if (text == null) {
					throw new UnsupportedOperationException(method.getName());
				}
				return new MessageFormat(text.value(), Locale.ROOT).format(args == null ? new Object[0] : args);
			}));
	}
}
