package app.operations;

/**
 * An operation that an OperationExecutor executes.
 */
public interface Operation {
}
