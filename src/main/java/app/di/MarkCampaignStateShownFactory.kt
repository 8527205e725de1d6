/*
 * Produces an ExposedFunction from the top-level markCampaignStateShown, given a
 * CampaignRepository and an AdObject from scope.e.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.domain.exposure.markCampaignStateShown

internal object MarkCampaignStateShownFactory : (Scope, ParametersHolder) -> ExposedFunction {
        fun createMarkCampaignStateShown(scope: Scope, params: ParametersHolder): ExposedFunction {
            // AdObject is requested like any other dependency, so the returned ExposedFunction is
            // built around the AdObject obtained when this builder runs.
            return markCampaignStateShown(
                scope.e(CampaignRepository::class, null, null),
                scope.e(AdObject::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): ExposedFunction =
            createMarkCampaignStateShown(scope, params)
    }
