/*
 * Creates the operative event request policy getter, which takes the session repository from the
 * scope as its sole input.
 */
package app.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetOperativeEventRequestPolicy
import app.config.ParametersHolder
import uf.Scope

internal object OperativeEventRequestPolicyFactory {
    fun create(scope: Scope, params: ParametersHolder) = GetOperativeEventRequestPolicy(
        scope.get<SessionRepository>()
    )
}
