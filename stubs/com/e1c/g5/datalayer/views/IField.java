// Stand-in for the data layer's view field.
package com.e1c.g5.datalayer.views;

import com.e1c.g5.datalayer.misc.ShortName;

public interface IField {

	ShortName getName();
}
