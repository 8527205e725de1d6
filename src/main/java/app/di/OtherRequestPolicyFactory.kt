/*
 * Builds the policy getter for other requests, backed by the session repository resolved from the
 * scope.
 */
package app.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOtherRequestPolicy
import app.config.ParametersHolder
import uf.Scope

internal object OtherRequestPolicyFactory {
    fun create(scope: Scope, params: ParametersHolder) = GetOtherRequestPolicy(
        scope.get<SessionRepository>()
    )
}
