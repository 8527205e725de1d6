/*
 * Creates a UniversalRequestDataSource from an f_2 that is looked up in the scope with c_2 built
 * from "universal_request.pb".
 */
package app.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import o0.f_2
import sf.c_2

internal object UniversalRequestDataStoreDefinition :
    Lambda<UniversalRequestDataSource>(2), Function2<uf.a_2, rf.a_2, UniversalRequestDataSource> {
    /**
     * Changing the string here selects a different f_2 entry, because the other definitions use
     * "iap_transaction.pb" and "webview_config.pb".
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): UniversalRequestDataSource =
        UniversalRequestDataSource(scope.e(f_2::class, c_2("universal_request.pb"), null))
}
