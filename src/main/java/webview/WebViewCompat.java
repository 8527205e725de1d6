/*
 * Static entry points for WebView features. Each feature call first checks a FeatureRegistry flag
 * and throws the registry's UnsupportedOperationException when the feature is unsupported;
 * otherwise it builds a ProviderAdapter from the factory's createWebView and forwards to it.
 * getCurrentWebViewPackage uses the API 26 helper on newer systems and reflection on older ones.
 */
package webview;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONException;

import webkitimpl.ApiLevel26;
import webkitimpl.FactoryHolder;
import webkitimpl.FeatureRegistry;
import webkitimpl.ProviderAdapter;
import webkitimpl.ProviderFactory;

public abstract class WebViewCompat
{
	private static final Uri WILDCARD_URI = Uri.parse("*");
	private static final Uri EMPTY_URI = Uri.parse("");

	public static void addDocumentStartJavaScript(WebView webview, String script, Set allowedOriginRules, ScriptListener listener)
	{
		if(FeatureRegistry.DOCUMENT_START_SCRIPT.isSupported()) {
			// toArray into a String[] throws ArrayStoreException if any rule in the set is not a
			// String.
			getProvider(webview).addDocumentStartJavaScript(script, (String[])allowedOriginRules.toArray(new String[0]), listener);
			return;
		} else {
			throw FeatureRegistry.getUnsupportedOperationException();
		}
	}

	private static WebViewProviderBoundaryInterface createWebViewProvider(WebView webview)
	{
		return getFactory().createWebView(webview);
	}

	public static PackageInfo getCurrentWebViewPackage()
	{
		// From API 26 the ApiLevel26 helper answers; below that the package is read by reflection.
		if(Build.VERSION.SDK_INT >= 26)
			return ApiLevel26.getCurrentWebViewPackage();
		PackageInfo packageinfo;
		try {
			packageinfo = getLoadedPackageInfoReflective();
		} catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			// Any reflective failure yields null instead of an exception.
			return null;
		}
		return packageinfo;
	}

	private static ProviderFactory getFactory()
	{
		return FactoryHolder.getFactory();
	}

	private static PackageInfo getLoadedPackageInfoReflective() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		// The static getLoadedPackageInfo is looked up by name on android.webkit.WebViewFactory
		// and invoked with a null receiver.
		Class webviewfactory = Class.forName("android.webkit.WebViewFactory");
		Method getloadedpackageinfo = webviewfactory.getMethod("getLoadedPackageInfo", new Class[0]);
		return (PackageInfo)getloadedpackageinfo.invoke(null, new Object[0]);
	}

	private static ProviderAdapter getProvider(WebView webview)
	{
		// Creates a new adapter and provider on every call; nothing is cached per WebView.
		return new ProviderAdapter(createWebViewProvider(webview));
	}

	public static boolean isMultiProcessEnabled2()
	{
		if(FeatureRegistry.MULTI_PROCESS.isSupported()) {
			return getFactory().getStatics().isMultiProcessEnabled();
		} else {
			throw FeatureRegistry.getUnsupportedOperationException();
		}
	}

	public static void setFeatureEnabled(WebView webview, boolean enable)
	{
		if(FeatureRegistry.FEATURE_ENABLED.isSupported()) {
			getProvider(webview).setFeatureEnabled(enable);
			return;
		} else {
			throw FeatureRegistry.getUnsupportedOperationException();
		}
	}

	public interface ScriptListener
	{
		/**
		 * Callback for messages from a script added by addDocumentStartJavaScript; it may throw
		 * the listed reflection and JSON exceptions.
		 */
		void onScriptCall(WebView webview, ScriptMessage message, Uri scriptUri, boolean isMainFrame, ReplyHandle marker)
				throws IllegalAccessException, InvocationTargetException, JSONException;
	}

	public interface Marker2
	{

	}
}
