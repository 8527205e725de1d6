/*
 * Creates a WebviewConfigurationDataSource from an f_2 that is looked up in the scope with c_2
 * built from "webview_config.pb".
 */
package app.di

import com.unity3d.ads.core.data.datasource.WebviewConfigurationDataSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import o0.f_2
import sf.c_2

internal object WebviewConfigurationDataSourceDefinition :
    Lambda<WebviewConfigurationDataSource>(2), Function2<uf.a_2, rf.a_2, WebviewConfigurationDataSource> {
    /**
     * The lookup fails if no f_2 entry matches the "webview_config.pb" argument.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): WebviewConfigurationDataSource =
        WebviewConfigurationDataSource(scope.e(f_2::class, c_2("webview_config.pb"), null))
}
