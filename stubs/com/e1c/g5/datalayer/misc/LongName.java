// Stand-in for the data layer's long (dotted) name of a view.
package com.e1c.g5.datalayer.misc;

public record LongName(String fullName) {

	public String getFullName() {
		return fullName;
	}
}
