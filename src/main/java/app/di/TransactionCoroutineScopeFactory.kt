/*
 * Creates a TransactionCoroutineScope through the KoinModule held by the class, from
 * ISDKDispatchers, a CoroutineScope qualified "sdk" and a CompletableJob qualified "public_job",
 * all taken from scope.e.
 */
package app.di

import app.config.ParametersHolder
import app.coroutines.CompletableJob
import app.coroutines.CoroutineScope
import app.coroutines.TransactionCoroutineScope
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers

internal class TransactionCoroutineScopeFactory(private val module: KoinModule) : (Scope, ParametersHolder) -> TransactionCoroutineScope {
        fun createTransactionCoroutineScope(scope: Scope, params: ParametersHolder): TransactionCoroutineScope {
            // The three values are passed by position to transactionCoroutineScope; a wrong
            // qualifier on the scope or job would still compile while asking scope.e for a
            // different registration.
            return module.transactionCoroutineScope(
                scope.e(ISDKDispatchers::class, null, null),
                scope.e(CoroutineScope::class, StringQualifier("sdk"), null),
                scope.e(CompletableJob::class, StringQualifier("public_job"), null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): TransactionCoroutineScope =
            createTransactionCoroutineScope(scope, params)
    }
