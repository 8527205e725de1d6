/*
 * Supplies a GetWebViewCacheAssetLoader by passing provideGetWebViewCacheAssetLoader the Android
 * Context that is looked up in the scope by class.
 */
package app.di

import android.content.Context
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.adplayer.provideGetWebViewCacheAssetLoader
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal object WebViewCacheAssetLoaderDefinition :
    Lambda<GetWebViewCacheAssetLoader>(2), Function2<uf.a_2, rf.a_2, GetWebViewCacheAssetLoader> {
    /**
     * The Context lookup has no string argument, so the scope must hold a single plain Context
     * entry for this definition to resolve.
     */
    override fun invoke(scope: uf.a_2, parameters: rf.a_2): GetWebViewCacheAssetLoader =
        provideGetWebViewCacheAssetLoader(scope.e<Context>(Context::class, null, null))
}
