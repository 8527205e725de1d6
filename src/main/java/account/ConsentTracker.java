/*
 * Declares an Identified object with an opt-in flag, a token, opt-in and opt-out actions, and
 * adding and removing observers.
 */
package account;

import org.jetbrains.annotations.NotNull;

public interface ConsentTracker extends Identified {

    void addObserver(@NotNull ConsentObserver observer);
    @Override
    @NotNull String getId();
    boolean getOptedIn();
    @NotNull String getToken();
    void optIn();
    void optOut();
    void removeObserver(@NotNull ConsentObserver observer);
}
