/*
 * Builds a GetAndroidAdRequest from five collaborators obtained through scope.e. The construction
 * is available both as createAdRequest and, through invoke, as a plain (Scope, ParametersHolder)
 * function value.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal object AdRequestFactory : (Scope, ParametersHolder) -> GetAndroidAdRequest {
        fun createAdRequest(scope: Scope, params: ParametersHolder): GetAndroidAdRequest {
            // Arguments are positional and unqualified, so their order has to stay aligned with
            // the GetAndroidAdRequest constructor's parameter list: universal request builder,
            // session, device info, campaign, webview configuration.
            return GetAndroidAdRequest(
                scope.e(GetUniversalRequestForPayLoad::class, null, null),
                scope.e(SessionRepository::class, null, null),
                scope.e(DeviceInfoRepository::class, null, null),
                scope.e(CampaignRepository::class, null, null),
                scope.e(WebviewConfigurationDataSource::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): GetAndroidAdRequest =
            createAdRequest(scope, params)
    }
