/*
 * Maps one value to another, with a ResultCallback passed alongside the value.
 */
package mapping;

import async.ResultCallback;

public interface Mapper {
	Object apply(Object value, ResultCallback callback);
}
