/*
 * Creates the privacy DataStore through the module, passing the Android context and the coroutine
 * dispatcher registered under the io_dispatcher qualifier.
 */
package app.di

import android.content.Context
import com.unity3d.services.core.di.KoinModule
import o0.DataStore
import app.config.ParametersHolder
import sf.StringQualifier
import uf.Scope
import yd.CoroutineDispatcher

internal class PrivacyDataStoreFactory(private val module: KoinModule) {
    /**
     * The star projection hides the stored element type from callers.
     */
    fun create(scope: Scope, params: ParametersHolder): DataStore<*> =
        module.privacyDataStore(
            scope.get<Context>(),
            scope.get<CoroutineDispatcher>(StringQualifier("io_dispatcher"))
        )
}
