/*
 * Returns a new StoreEventListenerFactory built around the store web view event sender resolved
 * from the scope.
 */
package app.di

import com.unity3d.services.store.StoreWebViewEventSender
import com.unity3d.services.store.core.StoreEventListenerFactory
import app.config.ParametersHolder
import uf.Scope

internal object StoreEventListenerProvider {
    fun create(scope: Scope, params: ParametersHolder) = StoreEventListenerFactory(
        scope.get<StoreWebViewEventSender>()
    )
}
