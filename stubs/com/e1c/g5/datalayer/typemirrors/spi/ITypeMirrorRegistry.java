// Stand-in for the data layer's type mirrors: the module only passes it on.
package com.e1c.g5.datalayer.typemirrors.spi;

public interface ITypeMirrorRegistry<T> {
}
