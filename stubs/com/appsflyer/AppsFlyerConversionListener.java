// Stand-in for the AppsFlyer SDK's attribution listener (com.appsflyer:af-android-sdk; see
// AppsFlyerLib for why the served SDK is not used). No attribution data exists here, so nothing
// is ever reported to it.
package com.appsflyer;

/**
 * Empty in this stub, while the SDK's interface declares callbacks such as onConversionDataSuccess
 * and onAttributionFailure.
 */
public interface AppsFlyerConversionListener {
}
