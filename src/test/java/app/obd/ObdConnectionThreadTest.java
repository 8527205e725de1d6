/*
 * Runs the real background service under Robolectric with its Wi-Fi OBD connection pointed at a
 * local ELM327 simulator, then checks through the shared DashboardSource what the OBD thread
 * reports. Each test starts the service, waits on real time for dashboard keys to reach expected
 * values, and asserts on them. setUp and tearDown stop leftover OBD threads, reset obd_status and
 * detach gauges, so no test sees another test's thread or listeners. An obd_status of 2 is taken
 * as connected.
 */
package app.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.preference.PreferenceManager;

import com.bridemex.speedbot.App;
import com.bridemex.speedbot.BackgroundService;
import com.bridemex.speedbot.dashboard.DashboardValues;
import com.bridemex.speedbot.dashboard.obd.CoolantTempIndicator;
import com.bridemex.speedbot.dashboard.obd.EngineLoadIndicator;
import com.bridemex.speedbot.dashboard.obd.FuelLevelIndicator;
import com.bridemex.speedbot.dashboard.obd.OBDIndicatorContainer;
import com.bridemex.speedbot.dashboard.obd.ObdIndicator;
import com.bridemex.speedbot.dashboard.obd.OilTempIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.core.AppSettings;
import app.core.ServiceBridge;
import elm327.Elm327Simulator;
import obd.protocol.ObdProtocol;
import values.DashboardSource;

/**
 * The background service's OBD thread against the ELM327 stand-in, reached through the app's
 * Wi-Fi connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ObdConnectionThreadTest {

    private App app;
    private Elm327Simulator adapter;
    private DashboardSource dashboard;
    private ServiceController<BackgroundService> service;
    /**
     * Gauges attached by startService; tearDown removes each one from ServiceBridge.
     */
    private final List<ObdIndicator> gauges = new ArrayList<>();

    /** Ends the OBD threads of services started before, so none talks to this test's adapter. */
    public static void stopObdThreads() throws InterruptedException {
        // Scans every live thread in the JVM, because OBD threads of services from earlier tests
        // are still running there.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ObdConnectionThread) {
                ((ObdConnectionThread) thread).stopRunning();
                // Waits at most 10 s per thread; a thread still alive after that is left as it is.
                thread.join(10000);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        stopObdThreads();
        app = (App) RuntimeEnvironment.getApplication();
        // The port written to the settings is read back with getPort rather than assumed.
        adapter = new Elm327Simulator(0);
        AppSettings settings = AppSettings.getInstance();
        settings.setIpAddress("127.0.0.1");
        settings.setPortNumber(adapter.getPort());
        settings.setConnection(ConnectionTarget.forWifi());
        // With no remembered protocol, every test starts from the same state; the protocol test
        // sets its own value afterwards.
        settings.clearLastUsedProtocol();
        // commit writes synchronously, so the preference is in place before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(AppSettings.useObdSpeedKey, true).commit();
        dashboard = DashboardValues.getInstance();
        // the dashboard outlives each test: no status of an earlier test's thread
        dashboard.setValue("obd_status", 0);
    }

    @After
    public void tearDown() throws Exception {
        // the thread ends before the trip does, as it would in the running app
        stopObdThreads();
        for (ObdIndicator gauge : gauges) {
            ServiceBridge.removeListener(gauge);
        }
        if (service != null) {
            // The service is destroyed only after its thread has stopped and the gauges are
            // detached.
            service.destroy();
        }
        // The simulator closes last, once no thread is talking to it.
        adapter.close();
    }

    private void startService(ObdIndicator... shown) {
        // The permissions are granted before the service is created, so it starts with them
        // already in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only onCreate is driven through the controller.
        service = Robolectric.buildService(BackgroundService.class).create();
        for (ObdIndicator gauge : shown) {
            gauges.add(gauge);
            ServiceBridge.addListener(gauge); // as when the gauge is attached to the screen
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20 s deadline on real time, because the OBD thread and the simulator run on their own
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" after the deadline; until then it polls every 20 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private boolean connected() {
        // setUp resets this key to 0, so a 2 left by an earlier test's thread cannot count as
        // connected.
        return dashboard.getInt("obd_status") == 2;
    }

    @Test
    public void connectsInitialisesAndReadsAdapter() throws Exception {
        startService();
        waitFor(this::connected);

        ObdAdapterInfo info = ServiceBridge.getObdData();
        // The adapter id and description are the strings the simulator answers with, and they are
        // also copied to the dashboard.
        assertEquals("ELM327 v1.5", info.getId());
        assertEquals("OBDII to RS232 Interpreter", info.getDescription());
        assertEquals("ELM327 v1.5", dashboard.getString("elm_id"));
        assertEquals("OBDII to RS232 Interpreter", dashboard.getString("elm_description"));
        // the adapter's automatic search found the car's protocol
        assertEquals("ISO_15765_4_CAN", dashboard.getString("obd_protocol"));
        // The simulator reports 0x0C as supported and 0x0B as not supported.
        assertTrue(info.supportsPid(0x0C));
        assertFalse(info.supportsPid(0x0B));
    }

    @Test
    public void wrongRememberedProtocolIsForgottenAndFoundOneRemembered() throws Exception {
        // Remembers SAE_J1850_PWM, while the simulator's car answers on ISO_15765_4_CAN, as the
        // first test shows.
        AppSettings.getInstance().setLastUsedProtocol(ObdProtocol.SAE_J1850_PWM);
        startService();
        waitFor(this::connected);

        // the thread saves the protocol just after it reports the connection
        waitFor(() -> ObdProtocol.ISO_15765_4_CAN == AppSettings.getInstance().getLastUsedProtocol());
    }

    @Test
    public void gaugesShowEngineValuesAndConsumption() throws Exception {
        startService(new CoolantTempIndicator(app), new OilTempIndicator(app),
                new EngineLoadIndicator(app), new FuelLevelIndicator(app));
        // Waits until all five keys are positive, because they fill in at different times and an
        // early check would see zeros.
        waitFor(() -> dashboard.getInt("rpm") > 0 && dashboard.getFloat("mass_air_flow") > 0
                && dashboard.getInt("engine_oil_temp") > 0 && dashboard.getInt("fuel_level") > 0
                && dashboard.getFloat("liters_per_hour") > 0);

        // Only lower bounds are checked, because the simulator's engine values are not fixed.
        assertTrue(dashboard.getInt("rpm") >= 800);
        assertTrue(dashboard.getInt("engine_coolant_temp") >= 20);
        assertTrue(dashboard.getInt("engine_oil_temp") >= 20);
        assertTrue(dashboard.getInt("calculated_engine_level") >= 20);
        assertTrue(dashboard.getInt("fuel_level") > 5);
    }

    @Test
    public void obdSpeedDrivesSpeedWhenChosen() throws Exception {
        startService(); // its own items include the OBD speed
        waitFor(() -> dashboard.getBoolean("speed_from_obd"));

        // 10 / 3.6f is 10 km/h in m/s, so obd_speed is compared in m/s.
        assertTrue(dashboard.getFloat("obd_speed") >= 10 / 3.6f);
        // With OBD speed switched on in setUp, speed must match obd_speed to within 0.001.
        assertEquals(dashboard.getFloat("obd_speed"), dashboard.getFloat("speed"), 0.001f);
    }

    @Test
    public void silentAdapterMakesThreadReconnect() throws Exception {
        startService();
        waitFor(this::connected);

        // Status must leave 2 while the adapter is silent and return to 2 once it answers, so the
        // thread reconnects instead of stopping.
        adapter.setAnswering(false);
        waitFor(() -> !connected());
        adapter.setAnswering(true);
        waitFor(this::connected);
    }

    @Test
    public void unsupportedPidMarksGaugeNotAvailable() throws Exception {
        // The simulator drops support for 0x5C before the service connects; the test expects the
        // oil temperature gauge to become unavailable.
        adapter.setSupported(0x5C, false);
        OBDIndicatorContainer container = new OBDIndicatorContainer(app, null);
        container.setIndicator(new OilTempIndicator(app));
        ObdIndicator coolant = new CoolantTempIndicator(app);
        startService(container.getIndicator(), coolant);
        waitFor(this::connected);

        // refresh makes the container read the gauge's support again once the service is
        // connected.
        container.refresh();
        assertFalse(container.getIndicator().isSupported());
        // An unsupported gauge is expected to be dimmed to an alpha of 0.2.
        assertEquals(0.2f, container.getIndicator().getAlpha(), 0.001f);
        // The coolant gauge in the same run stays supported, so only the disabled PID has an
        // effect.
        assertTrue(coolant.isSupported());
    }
}
