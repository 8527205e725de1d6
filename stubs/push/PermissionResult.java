// Stand-in for the push SDK's answer to a notification permission request (OneSignal), which is
// not served here.
package push;

public enum PermissionResult {
    GRANTED, DENIED
}
