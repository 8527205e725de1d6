/*
 * A call that can be aborted and that exposes its body as an Output.
 */
package networking;

import io.Output;

public interface Call {
	void abort();

	Output body();
}
