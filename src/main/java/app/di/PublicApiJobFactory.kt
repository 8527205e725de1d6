/*
 * Supplies the completable job for public API calls by handing the diagnostic event repository
 * from the scope to the module's publicApiJob.
 */
package app.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.services.core.di.KoinModule
import app.config.ParametersHolder
import uf.Scope
import yd.CompletableJob

internal class PublicApiJobFactory(private val module: KoinModule) {
    fun create(scope: Scope, params: ParametersHolder): CompletableJob =
        module.publicApiJob(
            scope.get<DiagnosticEventRepository>()
        )
}
