// Stand-in for the platform's structure layouts: the module only passes it on.
package com.e1c.g5rt.types.struct.layout;

public interface IStructureLayoutExProvider {
}
