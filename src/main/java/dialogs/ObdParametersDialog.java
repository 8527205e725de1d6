/*
 * Reads the adapter info from ServiceBridge and writes one "01 XX" line per supported PID. With no
 * adapter info, or no supported PID, it shows a fixed message instead.
 */
package dialogs;

import com.bridemex.speedbot_gps_obd_speedometer.R;

import app.core.ServiceBridge;
import app.obd.ObdAdapterInfo;
import base.BaseActivity;

/**
 * Lists the mode 01 PIDs that the connected adapter reports as supported, on the current activity.
 */
public class ObdParametersDialog {

    public void show() {
        ObdAdapterInfo session = ServiceBridge.getObdData();
        StringBuilder text = new StringBuilder();
        if (session != null) {
            // The loop covers 32 PIDs per mask entry and skips multiples of 32. A two-entry mask
            // checks 1 to 63 except 32, and PID 12 is listed as "01 0C".
            for (int pid = 1; pid < session.getPidMask().length * 32; pid++) {
                if ((pid & 0x1f) != 0 && session.supportsPid(pid)) {
                    text.append(String.format("01 %02X\n", pid));
                }
            }
        }
        DialogBuilder.Builder builder = new DialogBuilder.Builder(BaseActivity.getCurrent())
                .setTitle(R.string.settings_supported_obd_parameters)
                .setPositiveButton(android.R.string.ok, null);
        if (text.length() == 0) {
            builder.setMessage(R.string.settings_no_parameters);
        } else {
            builder.setMessageText(text.toString().trim());
        }
        builder.show();
    }
}
