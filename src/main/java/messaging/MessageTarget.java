/*
 * Exposes a non-null Message from the implementing object.
 */
package messaging;

import org.jetbrains.annotations.NotNull;

public interface MessageTarget {
    @NotNull Message getMessage();
}
