/*
 * Builds an ExposedFunction through the top-level refreshAdData, handing it a Refresh use case and
 * an AdObject from scope.e, in the same shape as MarkCampaignStateShownFactory.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.Refresh
import com.unity3d.ads.core.domain.exposure.refreshAdData

internal object RefreshAdDataFactory : (Scope, ParametersHolder) -> ExposedFunction {
        fun createRefreshAdData(scope: Scope, params: ParametersHolder): ExposedFunction {
            // Refresh comes first and AdObject second, matching the parameter order of
            // refreshAdData.
            return refreshAdData(
                scope.e(Refresh::class, null, null),
                scope.e(AdObject::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): ExposedFunction =
            createRefreshAdData(scope, params)
    }
