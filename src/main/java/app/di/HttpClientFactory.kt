/*
 * Obtains the SDK HTTP client from the module's provideHttpClient, feeding it the locally stored
 * config file, the alternative flow reader, the SDK dispatchers, the diagnostic event sender and
 * the Android context, all resolved by type from the scope.
 */
package app.di

import android.content.Context
import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.network.core.HttpClient
import app.config.ParametersHolder
import uf.Scope

internal class HttpClientFactory(private val module: KoinModule) {
    fun create(scope: Scope, params: ParametersHolder): HttpClient =
        module.provideHttpClient(
            scope.get<ConfigFileFromLocalStorage>(),
            scope.get<AlternativeFlowReader>(),
            scope.get<ISDKDispatchers>(),
            scope.get<SendDiagnosticEvent>(),
            scope.get<Context>()
        )
}
