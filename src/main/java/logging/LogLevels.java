package logging;

import org.jetbrains.annotations.NotNull;

/**
 * Two severities set on their own: one for alerts, one for logging.
 */
public interface LogLevels {
	@NotNull
	Severity getAlertLevel();

	@NotNull
	Severity getLogLevel();

	void setAlertLevel(@NotNull Severity level);

	void setLogLevel(@NotNull Severity level);
}
