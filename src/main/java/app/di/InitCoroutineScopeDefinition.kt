/*
 * Creates an m0_2 through KoinModule.initCoroutineScope from three scope lookups. The first is an
 * ISDKDispatchers, the second a j0_2 found with c_2("sdk"), and the third an x1_2 found with
 * c_2("public_job").
 */
package app.di

import com.unity3d.services.core.di.KoinModule
import com.unity3d.services.core.domain.ISDKDispatchers
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import sf.c_2
import yd.j0_2
import yd.m0_2
import yd.x1_2

internal class InitCoroutineScopeDefinition(
    private val module: KoinModule
) : Lambda<m0_2>(2), Function2<uf.a_2, rf.a_2, m0_2> {
    /**
     * TokenCoroutineScopeDefinition makes the same three lookups in the same order, so the module
     * method called is the only difference.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): m0_2 =
        module.initCoroutineScope(
            scope.e<ISDKDispatchers>(ISDKDispatchers::class, null, null),
            scope.e<j0_2>(j0_2::class, c_2("sdk"), null),
            scope.e<x1_2>(x1_2::class, c_2("public_job"), null)
        )
}
