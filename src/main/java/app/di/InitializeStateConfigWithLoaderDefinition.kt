/*
 * Builds an InitializeStateConfigWithLoader from four dependencies that are looked up in the scope
 * by class. In order these are an ISDKDispatchers, an InitializeStateNetworkError, a TokenStorage
 * and an SDKMetricsSender, and all four lookups pass null for their other arguments.
 */
package app.di

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object InitializeStateConfigWithLoaderDefinition :
    Lambda<InitializeStateConfigWithLoader>(2), Function2<uf.a_2, rf.a_2, InitializeStateConfigWithLoader> {
    /**
     * The lookups run in argument order, so a missing TokenStorage fails only after the
     * dispatchers and network-error lookups have already succeeded.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): InitializeStateConfigWithLoader =
        InitializeStateConfigWithLoader(
            scope.e<ISDKDispatchers>(ISDKDispatchers::class, null, null),
            scope.e<InitializeStateNetworkError>(InitializeStateNetworkError::class, null, null),
            scope.e<TokenStorage>(TokenStorage::class, null, null),
            scope.e<SDKMetricsSender>(SDKMetricsSender::class, null, null)
        )
}
