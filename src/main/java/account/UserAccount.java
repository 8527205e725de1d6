/*
 * An Identified value that also exposes a non-null email string.
 */
package account;

import org.jetbrains.annotations.NotNull;

public interface UserAccount extends Identified {

    @Override
    @NotNull String getId();

    @NotNull String getEmail();
}
