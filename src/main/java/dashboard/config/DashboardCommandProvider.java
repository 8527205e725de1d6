/*
 * Supplies the array of OBD commands a dashboard should issue.
 */
package dashboard.config;

import commands.ObdCommand;

public interface DashboardCommandProvider {
    ObdCommand[] getDashboardCommands();
}
