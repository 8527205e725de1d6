/*
 * Gets and sets two non-null LogLevel values: an alert level and a log level.
 */
package logging;

import org.jetbrains.annotations.NotNull;

public interface LogLevels {
	@NotNull
	LogLevel getAlertLevel();

	@NotNull
	LogLevel getLogLevel();

	void setAlertLevel(@NotNull LogLevel level);

	void setLogLevel(@NotNull LogLevel level);
}
