/*
 * Builds an AndroidGetWebViewContainerUseCase from the Android Context, an AndroidWebViewClient,
 * the client-error diagnostics sender and two dispatchers, all taken from scope.e.
 */
package app.di

import android.content.Context
import app.config.ParametersHolder
import app.coroutines.CoroutineDispatcher
import app.qualifier.StringQualifier
import app.scope.Scope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics

internal object WebViewContainerFactory : (Scope, ParametersHolder) -> AndroidGetWebViewContainerUseCase {
        fun createWebViewContainer(scope: Scope, params: ParametersHolder): AndroidGetWebViewContainerUseCase {
            // Both dispatchers share the CoroutineDispatcher type and differ only by qualifier, so
            // the "main_dispatcher" then "default_dispatcher" order must match the constructor;
            // swapping them still compiles but reverses which qualified dispatcher each parameter
            // receives.
            return AndroidGetWebViewContainerUseCase(
                scope.e(Context::class, null, null),
                scope.e(AndroidWebViewClient::class, null, null),
                scope.e(SendWebViewClientErrorDiagnostics::class, null, null),
                scope.e(CoroutineDispatcher::class, StringQualifier("main_dispatcher"), null),
                scope.e(CoroutineDispatcher::class, StringQualifier("default_dispatcher"), null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): AndroidGetWebViewContainerUseCase =
            createWebViewContainer(scope, params)
    }
