/*
 * Obtains a ByteStringDataSource from the KoinModule passed to the constructor, giving it a
 * DataStore taken from scope.e.
 */
package app.di

import app.config.ParametersHolder
import app.datastore.DataStore
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule

internal class ByteStringDataSourceFactory(private val module: KoinModule) : (Scope, ParametersHolder) -> ByteStringDataSource {
        fun createByteStringDataSource(scope: Scope, params: ParametersHolder): ByteStringDataSource {
            // scope.e receives the StringQualifier "native_configuration.pb" alongside
            // DataStore::class, and the result goes into a one-argument
            // nativeConfigurationDataStore call, unlike the two-argument call in
            // NativeConfigurationStoreFactory.
            return module.nativeConfigurationDataStore(scope.e(DataStore::class, StringQualifier("native_configuration.pb"), null))
        }

        override fun invoke(scope: Scope, params: ParametersHolder): ByteStringDataSource =
            createByteStringDataSource(scope, params)
    }
