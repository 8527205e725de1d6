/*
 * Builds an AndroidSendDiagnosticEvent from two dependencies that are looked up in the scope by
 * class: a DiagnosticEventRepository, then a GetDiagnosticEventRequest.
 */
package app.di

import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.AndroidSendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Lambda(2) records an arity of two, matching the two parameters of invoke.
 */
internal object AndroidSendDiagnosticEventDefinition :
    Lambda<AndroidSendDiagnosticEvent>(2), Function2<uf.a_2, rf.a_2, AndroidSendDiagnosticEvent> {
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): AndroidSendDiagnosticEvent =
        AndroidSendDiagnosticEvent(
            scope.e<DiagnosticEventRepository>(DiagnosticEventRepository::class, null, null),
            scope.e<GetDiagnosticEventRequest>(GetDiagnosticEventRequest::class, null, null)
        )
}
