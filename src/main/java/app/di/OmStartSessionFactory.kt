/*
 * Creates the Android open measurement session starter from the open measurement repository and
 * the diagnostic event sender, both resolved by type from the scope.
 */
package app.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmStartSession
import app.config.ParametersHolder
import uf.Scope

internal object OmStartSessionFactory {
    fun create(scope: Scope, params: ParametersHolder) = AndroidOmStartSession(
        scope.get<OpenMeasurementRepository>(),
        scope.get<SendDiagnosticEvent>()
    )
}
