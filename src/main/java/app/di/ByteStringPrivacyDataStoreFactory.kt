/*
 * Produces a byte string data source for privacy by asking the module to wrap whatever the scope
 * holds under the privacy.pb qualifier.
 */
package app.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule
import app.config.ParametersHolder
import sf.StringQualifier
import uf.Scope

internal class ByteStringPrivacyDataStoreFactory(private val module: KoinModule) {
    fun create(scope: Scope, params: ParametersHolder): ByteStringDataSource =
        module.privacyDataStore(
            scope.get(StringQualifier("privacy.pb")),
        )
}
