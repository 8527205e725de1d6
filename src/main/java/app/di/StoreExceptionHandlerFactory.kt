/*
 * Creates a GatewayStoreExceptionHandler directly, with no lookups in the scope.
 */
package app.di

import com.unity3d.services.store.core.GatewayStoreExceptionHandler
import app.config.ParametersHolder
import uf.Scope

internal object StoreExceptionHandlerFactory {
    fun create(scope: Scope, params: ParametersHolder) = GatewayStoreExceptionHandler()
}
