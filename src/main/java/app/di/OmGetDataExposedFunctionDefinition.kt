/*
 * Supplies the ExposedFunction made by omGetData, giving it a GetOmData looked up in the scope by
 * class.
 */
package app.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.domain.exposure.omGetData
import com.unity3d.ads.core.domain.om.GetOmData
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object OmGetDataExposedFunctionDefinition :
    Lambda<ExposedFunction>(2), Function2<uf.a_2, rf.a_2, ExposedFunction> {
    /**
     * A new lookup and a new omGetData call happen on each invoke, with no result cached here.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): ExposedFunction =
        omGetData(scope.e<GetOmData>(GetOmData::class, null, null))
}
