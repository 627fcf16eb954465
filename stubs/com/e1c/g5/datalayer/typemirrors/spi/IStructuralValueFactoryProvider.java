// Stand-in for the data layer's structural value factories: the module only passes it on.
package com.e1c.g5.datalayer.typemirrors.spi;

public interface IStructuralValueFactoryProvider<T> {
}
