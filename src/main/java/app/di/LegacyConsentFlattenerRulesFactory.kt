/*
 * Returns a new LegacyUserConsentFlattenerRulesUseCase per call without consulting the scope, in
 * the same shape as the developer-consent rules factory; invoke forwards so the object fits the
 * (Scope, ParametersHolder) function type.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

internal object LegacyConsentFlattenerRulesFactory : (Scope, ParametersHolder) -> LegacyUserConsentFlattenerRulesUseCase {
        fun createLegacyConsentFlattenerRules(scope: Scope, params: ParametersHolder): LegacyUserConsentFlattenerRulesUseCase {
            return LegacyUserConsentFlattenerRulesUseCase()
        }

        override fun invoke(scope: Scope, params: ParametersHolder): LegacyUserConsentFlattenerRulesUseCase =
            createLegacyConsentFlattenerRules(scope, params)
    }
