// Stand-in for the platform's immutable byte string, equal by content.
package com.e1c.g5rt.bytes;

import java.util.Arrays;
import java.util.Base64;

public final class ByteString {
	private final byte[] bytes;

	public ByteString(byte[] bytes) {
		this.bytes = bytes.clone();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ByteString && Arrays.equals(bytes, ((ByteString) other).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public String toString() {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
