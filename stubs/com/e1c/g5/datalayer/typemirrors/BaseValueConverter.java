// Stand-in for the data layer's value converter: the module only passes it on.
package com.e1c.g5.datalayer.typemirrors;

public class BaseValueConverter {
}
