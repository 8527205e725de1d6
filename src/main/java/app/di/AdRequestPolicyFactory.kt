/*
 * Creates the ad request policy getter, backed by the session repository resolved from the scope.
 */
package app.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetAdRequestPolicy
import app.config.ParametersHolder
import uf.Scope

internal object AdRequestPolicyFactory {
    fun create(scope: Scope, params: ParametersHolder) = GetAdRequestPolicy(
        scope.get<SessionRepository>()
    )
}
