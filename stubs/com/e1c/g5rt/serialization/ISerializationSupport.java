// Stand-in for the platform's read and write support of one type.
package com.e1c.g5rt.serialization;

public interface ISerializationSupport<T> extends ISerializer<T>, IDeserializer<T> {
}
