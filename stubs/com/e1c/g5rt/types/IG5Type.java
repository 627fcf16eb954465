// Stand-in for the platform's value type: all the module reads of it is its signature.
package com.e1c.g5rt.types;

import com.e1c.g5rt.utils.common.LangAlias;

public interface IG5Type {

	String getSignature(LangAlias lang);
}
