/*
 * Single callback invoked when an operation repository has loaded.
 */
package app.operations;

public interface OperationRepoListener {
    void onOperationRepoLoaded();
}
