/*
 * Obtains the topics service from the module's topicsService, supplying the Android context and
 * the SDK dispatchers resolved by type from the scope.
 */
package app.di

import android.content.Context
import com.unity3d.services.ads.topics.TopicsService
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import app.config.ParametersHolder
import uf.Scope

internal class TopicsServiceFactory(private val module: KoinModule) {
    fun create(scope: Scope, params: ParametersHolder): TopicsService =
        module.topicsService(
            scope.get<Context>(),
            scope.get<ISDKDispatchers>()
        )
}
