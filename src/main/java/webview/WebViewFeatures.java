/*
 * Reports whether a named WebView feature is supported, by asking FeatureRegistry.
 */
package webview;

import webkitimpl.FeatureRegistry;

public abstract class WebViewFeatures
{
	public static boolean isFeatureSupported(String feature)
	{
		return FeatureRegistry.isFeatureSupported(feature);
	}
}
