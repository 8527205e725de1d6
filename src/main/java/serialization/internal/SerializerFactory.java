/*
 * Builds a result for a class reference and its list of type parameters, returned untyped as
 * Object.
 */
package serialization.internal;

import java.util.List;

import reflect.ClassReference;

/***********************************************************
 *
 * SerializerFactory
 *
 ***********************************************************/
public interface SerializerFactory {

    public Object create(ClassReference type, List typeParams);

}
