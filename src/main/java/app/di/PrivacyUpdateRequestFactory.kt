/*
 * Creates GetPrivacyUpdateRequest, whose only dependency is the universal request builder resolved
 * from the scope.
 */
package app.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import app.config.ParametersHolder
import uf.Scope

internal object PrivacyUpdateRequestFactory {
    fun create(scope: Scope, params: ParametersHolder) = GetPrivacyUpdateRequest(
        scope.get<GetUniversalRequestForPayLoad>()
    )
}
