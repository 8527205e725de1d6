/*
 * An Identified value that also exposes a non-null number string.
 */
package account;

import org.jetbrains.annotations.NotNull;

public interface PhoneIdentity extends Identified {

    @Override
    @NotNull String getId();

    @NotNull String getNumber();

}
