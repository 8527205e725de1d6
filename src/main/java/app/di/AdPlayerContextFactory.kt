/*
 * Creates a GetAndroidAdPlayerContext for a scope; as a singleton object typed as a (Scope,
 * ParametersHolder) function, its invoke simply forwards to createAdPlayerContext.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext

internal object AdPlayerContextFactory : (Scope, ParametersHolder) -> GetAndroidAdPlayerContext {
        fun createAdPlayerContext(scope: Scope, params: ParametersHolder): GetAndroidAdPlayerContext {
            // Both arguments come from scope.e with no qualifier and are passed by position:
            // DeviceInfoRepository first, SessionRepository second.
            return GetAndroidAdPlayerContext(
                scope.e(DeviceInfoRepository::class, null, null),
                scope.e(SessionRepository::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): GetAndroidAdPlayerContext =
            createAdPlayerContext(scope, params)
    }
