/*
 * Executor for batches of operations: getOperations returns a list of strings, and execute has the
 * Java shape of a Kotlin suspend function.
 */
package app.operations;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface OperationExecutor {
   @NotNull List<String> getOperations();
   Object execute(@NotNull List<? extends Operation> operations, @NotNull Continuation continuation) throws Exception;
}
