/*
 * Builds an AndroidDynamicDeviceInfoDataSource from the Android Context and a LifecycleDataSource,
 * both taken unqualified from scope.e.
 */
package app.di

import android.content.Context
import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.core.data.datasource.AndroidDynamicDeviceInfoDataSource
import com.unity3d.ads.core.data.datasource.LifecycleDataSource

internal object DynamicDeviceInfoDataSourceFactory : (Scope, ParametersHolder) -> AndroidDynamicDeviceInfoDataSource {
        fun createDynamicDeviceInfoDataSource(scope: Scope, params: ParametersHolder): AndroidDynamicDeviceInfoDataSource {
            // Context must be the first positional argument and LifecycleDataSource the second;
            // the object holds no state, so repeated invocations differ only by what scope.e
            // returns.
            return AndroidDynamicDeviceInfoDataSource(
                scope.e(Context::class, null, null),
                scope.e(LifecycleDataSource::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): AndroidDynamicDeviceInfoDataSource =
            createDynamicDeviceInfoDataSource(scope, params)
    }
