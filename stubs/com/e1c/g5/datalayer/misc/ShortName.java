// Stand-in for the data layer's short name of a field or table alias.
package com.e1c.g5.datalayer.misc;

public record ShortName(String fullName) {

	public String getFullName() {
		return fullName;
	}
}
