/*
 * Builds an AndroidSendWebViewClientErrorDiagnostics around a single SendDiagnosticEvent that is
 * looked up in the scope by class, with null for both remaining lookup arguments.
 */
package app.di

import com.unity3d.ads.core.domain.AndroidSendWebViewClientErrorDiagnostics
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object AndroidSendWebViewClientErrorDiagnosticsDefinition :
    Lambda<AndroidSendWebViewClientErrorDiagnostics>(2),
    Function2<uf.a_2, rf.a_2, AndroidSendWebViewClientErrorDiagnostics> {
    /**
     * Each call to invoke performs a fresh lookup, so the scope must already be able to supply a
     * SendDiagnosticEvent at that moment.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): AndroidSendWebViewClientErrorDiagnostics =
        AndroidSendWebViewClientErrorDiagnostics(scope.e<SendDiagnosticEvent>(SendDiagnosticEvent::class, null, null))
}
