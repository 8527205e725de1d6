/*
 * Obtains an f_2 from KoinModule.webViewConfigurationDataStore. It passes the Android Context and
 * an i0_2 looked up with c_2 built from "io_dispatcher".
 */
package app.di

import android.content.Context
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import o0.f_2
import sf.c_2
import yd.i0_2

internal class WebViewConfigurationDataStoreDefinition(
    private val module: KoinModule
) : Lambda<f_2<*>>(2), Function2<uf.a_2, rf.a_2, f_2<*>> {
    /**
     * The return type f_2<*> leaves the element type unspecified at this call site.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): f_2<*> =
        module.webViewConfigurationDataStore(
            scope.e<Context>(Context::class, null, null),
            scope.e<i0_2>(i0_2::class, c_2("io_dispatcher"), null)
        )
}
