/*
 * Builds an InitializeStateConfig from an ISDKDispatchers and an InitializeStateConfigWithLoader,
 * both looked up in the scope.
 */
package app.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object InitializeStateConfigDefinition :
    Lambda<InitializeStateConfig>(2), Function2<uf.a_2, rf.a_2, InitializeStateConfig> {
    /**
     * Resolving this definition also requires an InitializeStateConfigWithLoader, so all four
     * dependencies of InitializeStateConfigWithLoaderDefinition must be available too.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): InitializeStateConfig =
        InitializeStateConfig(
            scope.e<ISDKDispatchers>(ISDKDispatchers::class, null, null),
            scope.e<InitializeStateConfigWithLoader>(InitializeStateConfigWithLoader::class, null, null)
        )
}
