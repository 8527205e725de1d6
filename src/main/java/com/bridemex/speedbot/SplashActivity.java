/*
 * Runs the launch sequence that leads to the main screen. The steps chain through callbacks: the
 * license agreement closes, then purchase status is checked, then consent is requested for free
 * users, then location and notification permissions, then a splash interstitial or a plain delay,
 * and finally MainActivity starts. Timing is measured from startTime through postAfterMinDelay on
 * the shared handler, with a 2-second minimum before launch and a 10-second ad timeout. The
 * ad-success and timeout paths take the lock. A process lifecycle observer tracks whether the app
 * is in the foreground, which decides whether launchMain opens MainActivity or just finishes.
 */
package com.bridemex.speedbot;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.settings.EventLogger;
import billing.BillingManager;
import billing.Product;
import adcallbacks.ConsentCallback;
import adcallbacks.InterstitialCallback;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bridemex.speedbot.ad.AdsHelper;
import com.bridemex.speedbot.firebase.TokenProvider;
import com.bridemex.speedbot_gps_obd_speedometer.R;
import consent.ConsentManager;
import app.core.AdActivity;
import dialogs.DialogBuilder;
import app.eula.EulaDialog;
import app.eula.EulaPrefs;
import mediation.AdsInitializer;
import push.Continuations;
import push.PermissionResult;
import push.PushService;
import util.StreamUtils;

import java.io.IOException;

public class SplashActivity extends AdActivity implements DefaultLifecycleObserver {

    private Handler handler;

    private final Object lock = new Object();
    /**
     * This flag is never changed here, so launchMain always finishes the splash after starting
     * MainActivity.
     */
    private boolean finishOnLaunch = true;
    /**
     * Makes showSplashAd run its body once; later calls return immediately.
     */
    private boolean interstitialStarted;
    private boolean interstitialReady;
    private boolean permissionsInProgress;
    /**
     * Set by the process lifecycle callbacks, so it reflects whether the whole app is in the
     * foreground, not just this activity.
     */
    private boolean resumed = false;
    /**
     * Set in showSplashAd. Each postAfterMinDelay call comes after that, so elapsedSinceStart is
     * measured from it.
     */
    private long startTime;

    public SplashActivity(){
        super();
    }

    private final InterstitialCallback interstitialCallback = new InterstitialCallback() {
        @Override
        public void onSuccess(Object object) {
            synchronized (lock) {
                // Cancelling the pending timeout first stops onAdTimeout from launching a second
                // time. The launch then happens no earlier than 2 seconds after startTime.
                cancelAdTimeout();
                postAfterMinDelay(2000, onSplashTimeout);
            }
        }

        @Override
        public void onFailure() {
            // permissionsInProgress is set only by onAdTimeout, so a failure reported after the
            // timeout has launched is ignored here.
            if(permissionsInProgress){
                return;
            }
            cancelAdTimeout();
            postAfterMinDelay(2000, onSplashTimeout);
        }
    };

    private void cancelAdTimeout() {
        handler.removeCallbacks(onAdTimeout);
    }

    /**
     * Full-version users skip consent. For other users the consent request gets two callbacks, and
     * both end in requestLocationPermissions: one directly, the other through initThirdPartySdks.
     */
    private void proceedAfterAd(){
        App app = App.getApp();
        if(app.isFullVersion()){
            requestLocationPermissions();
        }else{
            ConsentManager.requestConsent(this, () -> initThirdPartySdks(), () -> requestLocationPermissions());
        }
    }

    private final ConsentCallback consentCallback = new ConsentCallback() {

        @Override
        public void onResult(boolean success) {
            finish();
        }
    };

    private void checkNotificationPermission(){
        // Asks for notification permission only on Android 13 and later when it is not yet
        // granted. The result is not inspected, so granted or denied both continue to
        // onPermissionsGranted.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU && !PushService.getNotifications().getPermission()) {
            PushService.getNotifications().requestPermission(false, Continuations.with((PermissionResult result) -> onNotificationPermissionResult(result) ));
        }else{
            onPermissionsGranted();
        }
    }

    private void requestLocationPermissions(){
        String[] permissions;
        // Android 12 and later also requires the runtime Bluetooth connect permission.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT};
        }else{
            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        }
        checkPermissions(permissions, (resultCode) -> onLocationPermissionResult(resultCode));
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }


    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumed = true;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("startTime", startTime);
        outState.putBoolean("interstitialStarted", interstitialStarted);
        outState.putBoolean("interstitialReady", interstitialReady);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The observer is registered on the process lifecycle and removed again in onDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        setScreenMode(2);

        EventLogger.logEvent("it_start_session");

        BillingManager.setDebug(false);

        handler = new Handler();

        interstitialStarted = getPrefs().getBoolean("interstitialStarted", false);
        interstitialReady = getPrefs().getBoolean("interstitialReady", false);

        EulaPrefs prefs = EulaPrefs.getInstance(this);
        // When the agreement has not been accepted, the flow waits for the dialog to close. If
        // reading the agreement text throws, no dialog is shown and checkPurchaseThenContinue is
        // never reached.
        if(prefs.isAccepted()){
            checkPurchaseThenContinue();
        }else{
            try {
                String content = StreamUtils.readString(getResources().openRawResource(R.raw.eula));
                EulaDialog dialog = new EulaDialog.Builder(this).setContent(content).setOnClose(() -> checkPurchaseThenContinue()).build();
                dialog.show();
            } catch (IOException exc) { /*ignore*/}
        }
    }

    private void checkPurchaseThenContinue(){
        if(App.getApp().isFullVersion()){
            proceedAfterAd();
        }else{
            String sku = getString(R.string.sku_pro_upgrade);
            // Loads the non-consumable upgrade product, then restores it. The restore result
            // decides full-version status in onConsentResult.
            Product.load(this, sku, Product.ConsumeType.NonConsumable, Product.ProductType.INAPP, (Product purchase) ->  onPurchaseResult(purchase));
        }
    }

    private final Runnable onPermissionsReady = () -> startInterstitialFlow();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        synchronized (lock) {
            // Removes any pending timeout so onAdTimeout cannot run after the activity is
            // destroyed.
            cancelAdTimeout();
        }
    }

    private final Runnable onSplashTimeout = () -> launchMain();

    /**
     * Each vendor consent is checked on its own. Without the second consent, messaging auto-init,
     * analytics and crash collection are explicitly switched off rather than left unchanged.
     */
    private void initThirdPartySdks(){
        if(ConsentManager.hasVendorConsent("c:appsflyer-YrPdGF63")){
            AppsFlyerLib.getInstance().start(this);
        }

        if(ConsentManager.hasVendorConsent("c:googlefir-jQtPHL8g")){
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            TokenProvider.fetchToken((String token) -> setAppsFlyerUserId(token));
        }else{
            FirebaseMessaging.getInstance().setAutoInitEnabled(false);
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        }

        if(ConsentManager.hasVendorConsent("c:onesignal-w9NWTrcg")){
            PushService.setConsentGiven(true);
        }

        if(!App.getApp().isFullVersion()){
            AdsInitializer.init(this, getString(R.string.app_amazon_key));
        }

        // Continues the chain to permissions whichever consents were given.
        requestLocationPermissions();
    }

    private final Runnable onAdTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                // The timeout launches only when no interstitial can be shown. Otherwise the
                // launch is left to interstitialCallback.
                if(!AdsHelper.canShowInterstitial()){
                    permissionsInProgress = true;
                    markInterstitialNotReady();
                    onSplashTimeout.run();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // If the ready flag is set on resume, it is cleared first so that a later resume cannot
        // launch a second time, and then the launch happens at once.
        if(interstitialReady){
            interstitialReady = false;
            onSplashTimeout.run();
        }
    }

    private void markInterstitialNotReady() {
        interstitialReady = false;
    }

    private void startInterstitialFlow() {
        showSplashAd();
    }
    private long elapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    private void onNotificationPermissionResult(PermissionResult result) {
        onPermissionsGranted();
    }

    private void onPermissionRetry(DialogInterface dialog, int option) {
        // The request is posted 10 ms later, so it runs after the dialog's click handling has
        // returned.
        this.handler.postDelayed(() -> {
            SplashActivity.this.requestLocationPermissions();
        }, 10);
    }

    private void onPermissionDenied(DialogInterface dialog, int option) {
        EventLogger.logEvent("permissions_denied");
        finish();
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", "com.bridemex.speedbot_gps_obd_speedometer", null);
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    private void onSettingsDenied(DialogInterface dialog, int option) {
        SplashActivity.this.handler.post(() -> {
            SplashActivity.this.openAppSettings();
        });
    }

    private void onLocationPermissionResult(int resultCode) {
        DialogBuilder.Builder builder = null;
        // Code -2 shows a warning whose button opens app settings, -1 offers a retry or cancel,
        // and 0 continues to notifications. Any other code shows nothing, and the flow stops.
        switch (resultCode) {
            case -2: {
                builder = new DialogBuilder.Builder(this).setMessage(R.string.permission_always_denied_warning).setPositiveButton(R.string.ok, (DialogInterface dialog, int option) -> SplashActivity.this.onSettingsDenied(dialog, option));
                break;
            }
            case -1: {
                builder = new DialogBuilder.Builder(this).setMessage(R.string.permission_denied_warning).setPositiveButton(R.string.accept, (DialogInterface dialog, int option) -> SplashActivity.this.onPermissionRetry(dialog, option)).setNegativeButton(R.string.cancel, (DialogInterface dialog, int option) -> SplashActivity.this.onPermissionDenied(dialog, option));
                break;
            }
            case 0: {
                checkNotificationPermission();
                break;
            }
        }
        if (builder != null) {
            builder.setTitle(R.string.permision_warning).setCancelable(false).show();
        }
    }

    private void onConsentResult(BillingManager.Result result) {
        // Only a SUCCESS result marks the app as full version; every other result sets it to the
        // free version.
        boolean isProVar = result == BillingManager.Result.SUCCESS;
        App.getApp().setFullVersion(isProVar);
        proceedAfterAd();
    }

    private void onPurchaseResult(Product purchase) {
        BillingManager.restorePurchase(this, purchase, result -> { onConsentResult(result); });
    }

    private static void setAppsFlyerUserId(String token){
        AppsFlyerLib.getInstance().setCustomerUserId(token);
    }

    private void launchMain(){
        // When the app is not in the foreground, the splash finishes without starting
        // MainActivity.
        if(resumed) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

            if (finishOnLaunch) {
                finish();
            }
        }else{
            finish();
        }
    }

    private void showSplashAd() {
        if(interstitialStarted){
            return;
        }
        interstitialStarted = true;
        // The start time comes from getPrefs when present, otherwise from the current time.
        startTime = getPrefs().getLong("startTime", System.currentTimeMillis());

        if(!App.getApp().isFullVersion()) {
            // Free users see the interstitial, with the 10-second timeout as a fallback.
            // Full-version users only wait out the 2-second minimum.
            AdsHelper.showInterstitial(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", getString(R.string.app_amazon_interstitial_splash_uuid), "", interstitialCallback, false);
            startAdTimeout();
        }else {
            postAfterMinDelay(2000, onSplashTimeout);
        }
    }

    private void onPermissionsGranted() {
        EventLogger.logEvent("permissions_granted");
        onPermissionsReady.run();
    }

    // Runs now if the minimum splash time has passed, otherwise when it does
    private void postAfterMinDelay(long minDelay, Runnable runnable){
        // For example, with minDelay 2000, an elapsed time of 500 ms posts the runnable 1500 ms
        // later, while 2500 ms runs it immediately on the calling thread.
        long elapsed = elapsedSinceStart();
        if(elapsed>=minDelay){
            runnable.run();
        }else{
            handler.postDelayed(runnable, minDelay-elapsed);
        }
    }

    private void startAdTimeout() {
        // Arms onAdTimeout for 10 seconds after startTime. A successful ad cancels it through
        // cancelAdTimeout.
        postAfterMinDelay(10000, onAdTimeout);
    }
}
