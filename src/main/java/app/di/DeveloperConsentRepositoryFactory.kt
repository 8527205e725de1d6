/*
 * Builds the Android developer consent repository around the developer consent data source found
 * in the scope, returning the concrete type rather than an interface.
 */
package app.di

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import app.config.ParametersHolder
import uf.Scope

internal object DeveloperConsentRepositoryFactory {
    fun create(scope: Scope, params: ParametersHolder): AndroidDeveloperConsentRepository =
        AndroidDeveloperConsentRepository(scope.get<DeveloperConsentDataSource>())
}
