/*
 * Builds CommonGetOmData on top of the open measurement repository resolved from the given scope.
 */
package app.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.om.CommonGetOmData
import app.config.ParametersHolder
import uf.Scope

internal object OmDataFactory {
    fun create(scope: Scope, params: ParametersHolder) = CommonGetOmData(
        scope.get<OpenMeasurementRepository>()
    )
}
