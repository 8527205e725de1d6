/*
 * Produces the ByteStringDataSource for IAP transactions by delegating to the supplied KoinModule,
 * which receives an f_2 looked up with c_2 built from "iap_transaction.pb".
 */
package app.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.services.core.di.KoinModule
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import o0.f_2
import sf.c_2

/**
 * Holds the KoinModule because iapTransactionDataStore is a member of that module, unlike the
 * top-level functions called by the object definitions.
 */
internal class IapTransactionDataStoreDefinition(
    private val module: KoinModule
) : Lambda<ByteStringDataSource>(2), Function2<uf.a_2, rf.a_2, ByteStringDataSource> {
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): ByteStringDataSource =
        module.iapTransactionDataStore(scope.e(f_2::class, c_2("iap_transaction.pb"), null))
}
