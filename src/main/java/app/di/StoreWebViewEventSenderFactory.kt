/*
 * Creates a StoreWebViewEventSender with no dependencies, without consulting the scope.
 */
package app.di

import com.unity3d.services.store.StoreWebViewEventSender
import app.config.ParametersHolder
import uf.Scope

internal object StoreWebViewEventSenderFactory {
    fun create(scope: Scope, params: ParametersHolder) = StoreWebViewEventSender()
}
