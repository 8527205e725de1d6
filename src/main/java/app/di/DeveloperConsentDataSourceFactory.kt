/*
 * Assembles an AndroidDeveloperConsentDataSource from a flattener-rules use case and a JSON
 * storage, both requested through scope.e with string qualifiers; invoke forwards to the named
 * builder.
 */
package app.di

import app.config.ParametersHolder
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.misc.JsonStorage

internal object DeveloperConsentDataSourceFactory : (Scope, ParametersHolder) -> AndroidDeveloperConsentDataSource {
        fun createDeveloperConsentDataSource(scope: Scope, params: ParametersHolder): AndroidDeveloperConsentDataSource {
            // "dev_consent_privacy_rules" goes with FlattenerRulesUseCase and "PUBLIC" with
            // JsonStorage, so editing either string changes what scope.e is asked for.
            return AndroidDeveloperConsentDataSource(
                scope.e(FlattenerRulesUseCase::class, StringQualifier("dev_consent_privacy_rules"), null),
                scope.e(JsonStorage::class, StringQualifier("PUBLIC"), null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): AndroidDeveloperConsentDataSource =
            createDeveloperConsentDataSource(scope, params)
    }
