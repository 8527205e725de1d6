// Stand-in for the push SDK's log level (OneSignal's LogLevel), which is not served here.
package logging;

public enum LogLevel {
    NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
}
