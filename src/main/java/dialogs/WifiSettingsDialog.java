/*
 * Shows the wifi_settings layout, fills its two fields from AppSettings after the dialog is shown,
 * and on OK writes the edited values back before calling ServiceBridge.resetElm.
 */
package dialogs;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.AppSettings;
import app.core.ServiceBridge;
import base.BaseActivity;

/**
 * Edits the IP address and port of the Wi-Fi OBD adapter, on the current activity.
 */
public class WifiSettingsDialog {

    public void show() {
        // The fields are looked up only after show, because the layout given to setView is
        // inflated when the dialog is created.
        AlertDialog dialog = new DialogBuilder.Builder(BaseActivity.getCurrent())
                .setTitle(R.string.settings_wifi_settings)
                .setView(R.layout.wifi_settings)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    AlertDialog alert = (AlertDialog) d;
                    String ip = ((EditText) alert.findViewById(R.id.wifi_ip)).getText().toString().trim();
                    String port = ((EditText) alert.findViewById(R.id.wifi_port)).getText().toString().trim();
                    // A blank address keeps the saved one.
                    if (!ip.isEmpty()) {
                        AppSettings.getInstance().setIpAddress(ip);
                    }
                    try {
                        AppSettings.getInstance().setPortNumber(Integer.parseInt(port));
                    } catch (NumberFormatException e) {
                        // an empty port, or one too long for an int, leaves the saved port
                    }
                    // Runs on every OK, whether or not either value changed or was accepted.
                    ServiceBridge.resetElm();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        ((EditText) dialog.findViewById(R.id.wifi_ip)).setText(AppSettings.getInstance().getIpAddress());
        ((EditText) dialog.findViewById(R.id.wifi_port)).setText(String.valueOf(AppSettings.getInstance().getPortNumber()));
    }
}
