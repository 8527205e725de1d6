/*
 * Builds the impression ExposedFunction by passing omImpression an OmImpressionOccurred and an
 * AdObject, both looked up in the scope by class.
 */
package app.di

import com.unity3d.ads.adplayer.ExposedFunction
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.domain.exposure.omImpression
import com.unity3d.ads.core.domain.om.OmImpressionOccurred
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object OmImpressionExposedFunctionDefinition :
    Lambda<ExposedFunction>(2), Function2<uf.a_2, rf.a_2, ExposedFunction> {
    /**
     * The AdObject is looked up like any other dependency, so it must be resolvable in this scope.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): ExposedFunction =
        omImpression(
            scope.e<OmImpressionOccurred>(OmImpressionOccurred::class, null, null),
            scope.e<AdObject>(AdObject::class, null, null)
        )
}
