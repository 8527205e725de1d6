/*
 * Assembles an AndroidWebViewClient from two asset-loader providers and a GetCachedAsset use case,
 * each taken unqualified from scope.e; WebViewContainerFactory in turn requests this client type.
 */
package app.di

import app.config.ParametersHolder
import app.scope.Scope
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.adplayer.GetAdAssetLoader
import com.unity3d.ads.adplayer.GetWebViewCacheAssetLoader
import com.unity3d.ads.core.domain.GetCachedAsset

internal object WebViewClientFactory : (Scope, ParametersHolder) -> AndroidWebViewClient {
        fun createWebViewClient(scope: Scope, params: ParametersHolder): AndroidWebViewClient {
            // Order is cache asset loader, ad asset loader, then cached-asset lookup, matching the
            // AndroidWebViewClient constructor.
            return AndroidWebViewClient(
                scope.e(GetWebViewCacheAssetLoader::class, null, null),
                scope.e(GetAdAssetLoader::class, null, null),
                scope.e(GetCachedAsset::class, null, null),
            )
        }

        override fun invoke(scope: Scope, params: ParametersHolder): AndroidWebViewClient =
            createWebViewClient(scope, params)
    }
