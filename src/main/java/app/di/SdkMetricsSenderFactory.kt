/*
 * Returns the SDKMetricsSender produced by module.sdkMetrics() on the KoinModule given to the
 * constructor; unlike most factories here it requests nothing from scope.e, so its output depends
 * only on that module.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.request.metrics.SDKMetricsSender

internal class SdkMetricsSenderFactory(private val module: KoinModule) : (Scope, ParametersHolder) -> SDKMetricsSender {
        fun createSdkMetricsSender(scope: Scope, params: ParametersHolder): SDKMetricsSender {
            return module.sdkMetrics()
        }

        override fun invoke(scope: Scope, params: ParametersHolder): SDKMetricsSender =
            createSdkMetricsSender(scope, params)
    }
