/*
 * Constructs a GetAndroidAdDataRefreshRequest from four dependencies looked up by type in the
 * supplied scope.
 */
package app.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAndroidAdDataRefreshRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import app.config.ParametersHolder
import uf.Scope

internal object AdDataRefreshRequestFactory {
    /**
     * The universal request builder comes first, followed by the session, device info and campaign
     * repositories, in the order of the constructor's parameters.
     */
    fun create(scope: Scope, params: ParametersHolder) = GetAndroidAdDataRefreshRequest(
        scope.get<GetUniversalRequestForPayLoad>(),
        scope.get<SessionRepository>(),
        scope.get<DeviceInfoRepository>(),
        scope.get<CampaignRepository>()
    )
}
