/*
 * Creates a GetDiagnosticEventRequest from a GetSharedDataTimestamps that is looked up in the
 * scope by class.
 */
package app.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * AndroidSendDiagnosticEventDefinition looks up a GetDiagnosticEventRequest, which this object can
 * supply.
 */
internal object GetDiagnosticEventRequestDefinition :
    Lambda<GetDiagnosticEventRequest>(2), Function2<uf.a_2, rf.a_2, GetDiagnosticEventRequest> {
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): GetDiagnosticEventRequest =
        GetDiagnosticEventRequest(scope.e<GetSharedDataTimestamps>(GetSharedDataTimestamps::class, null, null))
}
