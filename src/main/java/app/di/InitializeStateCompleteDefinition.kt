/*
 * Creates an InitializeStateComplete around the ISDKDispatchers that is looked up in the scope by
 * class.
 */
package app.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object InitializeStateCompleteDefinition :
    Lambda<InitializeStateComplete>(2), Function2<uf.a_2, rf.a_2, InitializeStateComplete> {
    /**
     * The dispatchers lookup uses null for its remaining arguments, so this definition shares the
     * same ISDKDispatchers entry as the other initialize-state definitions.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): InitializeStateComplete =
        InitializeStateComplete(scope.e<ISDKDispatchers>(ISDKDispatchers::class, null, null))
}
