/*
 * Builds the exposed function that sets privacy data by passing the session repository from the
 * scope to setPrivacy.
 */
package app.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.exposure.setPrivacy
import app.config.ParametersHolder
import uf.Scope

internal object PrivacyExposedFunctionFactory {
    fun create(scope: Scope, params: ParametersHolder): ExposedFunction = setPrivacy(
        scope.get<SessionRepository>()
    )
}
