/*
 * Resolves the ad player context, ad data, impression config, refresh token, open measurement flag
 * and ad object from a scope and passes them to getAdContext to produce an exposed function.
 */
package app.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdData
import com.unity3d.ads.core.data.model.AdDataRefreshToken
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.ImpressionConfig
import com.unity3d.ads.core.domain.GetAndroidAdPlayerContext
import com.unity3d.ads.core.domain.exposure.getAdContext
import com.unity3d.ads.core.domain.om.IsOMActivated
import app.config.ParametersHolder
import uf.Scope

internal object AdContextExposedFunctionFactory {
    /**
     * Each dependency is looked up by type alone, so the argument order must match getAdContext's
     * parameters.
     */
    fun create(scope: Scope, params: ParametersHolder): ExposedFunction = getAdContext(
        scope.get<GetAndroidAdPlayerContext>(),
        scope.get<AdData>(),
        scope.get<ImpressionConfig>(),
        scope.get<AdDataRefreshToken>(),
        scope.get<IsOMActivated>(),
        scope.get<AdObject>()
    )
}
