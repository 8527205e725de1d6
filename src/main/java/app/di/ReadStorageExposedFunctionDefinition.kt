/*
 * Supplies the ExposedFunction returned by readStorage(), which takes no arguments, so the scope
 * is not consulted.
 */
package app.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.domain.exposure.readStorage
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object ReadStorageExposedFunctionDefinition :
    Lambda<ExposedFunction>(2), Function2<uf.a_2, rf.a_2, ExposedFunction> {
    /**
     * This mirrors DeleteStorageExposedFunctionDefinition and calls a different storage function.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): ExposedFunction =
        readStorage()
}
