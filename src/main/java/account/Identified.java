/*
 * Contract for any object that exposes a non-null string id through getId().
 */
package account;

import org.jetbrains.annotations.NotNull;

public interface Identified {

    @NotNull String getId();
    
}
