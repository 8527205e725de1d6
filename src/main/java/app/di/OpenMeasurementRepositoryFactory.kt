/*
 * Builds an AndroidOpenMeasurementRepository from a dispatcher and an OmidManager taken from
 * scope.e; invoke forwards to the named builder.
 */
package app.di

import app.config.ParametersHolder
import app.coroutines.CoroutineDispatcher
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository

internal object OpenMeasurementRepositoryFactory : (Scope, ParametersHolder) -> AndroidOpenMeasurementRepository {
        fun createOpenMeasurementRepository(scope: Scope, params: ParametersHolder): AndroidOpenMeasurementRepository {
            // The dispatcher is requested with the "main_dispatcher" qualifier rather than
            // "default_dispatcher" or "io_dispatcher" as in sibling factories, so changing the
            // string changes what scope.e is asked for.
            return AndroidOpenMeasurementRepository(
                scope.e(CoroutineDispatcher::class, StringQualifier("main_dispatcher"), null),
                scope.e(OmidManager::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): AndroidOpenMeasurementRepository =
            createOpenMeasurementRepository(scope, params)
    }
