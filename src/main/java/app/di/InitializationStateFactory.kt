/*
 * Creates CommonSetInitializationState, which receives the session repository from the scope as
 * its only dependency.
 */
package app.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonSetInitializationState
import app.config.ParametersHolder
import uf.Scope

internal object InitializationStateFactory {
    fun create(scope: Scope, params: ParametersHolder) = CommonSetInitializationState(
        scope.get<SessionRepository>()
    )
}
