/*
 * Obtains a DataStore from the constructor-held KoinModule by passing it the Android Context and
 * the dispatcher qualified as "io_dispatcher".
 */
package app.di

import android.content.Context
import app.config.ParametersHolder
import app.coroutines.CoroutineDispatcher
import app.datastore.DataStore
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.services.core.di.KoinModule

internal class NativeConfigurationStoreFactory(private val module: KoinModule) : (Scope, ParametersHolder) -> DataStore {
        fun createNativeConfigurationStore(scope: Scope, params: ParametersHolder): DataStore {
            // This two-argument nativeConfigurationDataStore call yields a DataStore, while
            // ByteStringDataSourceFactory uses a one-argument call of the same name that takes a
            // DataStore.
            return module.nativeConfigurationDataStore(
                scope.e(Context::class, null, null),
                scope.e(CoroutineDispatcher::class, StringQualifier("io_dispatcher"), null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): DataStore =
            createNativeConfigurationStore(scope, params)
    }
