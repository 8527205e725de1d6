/*
 * Supplies a new DeveloperConsentFlattenerRulesUseCase on every call, drawing nothing from the
 * scope; invoke lets the singleton serve as a (Scope, ParametersHolder) factory function wherever
 * that type is expected.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase

internal object DeveloperConsentFlattenerRulesFactory : (Scope, ParametersHolder) -> DeveloperConsentFlattenerRulesUseCase {
        fun createDeveloperConsentFlattenerRules(scope: Scope, params: ParametersHolder): DeveloperConsentFlattenerRulesUseCase {
            return DeveloperConsentFlattenerRulesUseCase()
        }

        override fun invoke(scope: Scope, params: ParametersHolder): DeveloperConsentFlattenerRulesUseCase =
            createDeveloperConsentFlattenerRules(scope, params)
    }
