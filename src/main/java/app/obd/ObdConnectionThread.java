package app.obd;

import android.os.Bundle;
import android.util.Log;

import app.connection.ObdConnection;
import app.core.AppSettings;
import values.DashboardSource;
import app.settings.EventLogger;
import app.trip.TripRecorder;

import com.bridemex.speedbot.dashboard.DashboardValues;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import obd.data.LongPid;
import obd.data.SupportedPids01;
import obd.data.SupportedPids21;
import obd.data.SupportedPids41;
import obd.data.SupportedPids61;
import obd.data.SupportedPids81;

import obd.elm.DescribeProtocolCommand;
import obd.elm.EchoCommand;
import obd.elm.ElmCommand;
import obd.elm.ElmDescriptionCommand;
import obd.elm.ElmErrorException;
import obd.elm.ElmException;
import obd.elm.ElmIdCommand;
import obd.elm.HeadersCommand;
import obd.elm.LinefeedsCommand;
import obd.elm.ResetCommand;
import obd.elm.SetProtocolCommand;

import commands.ObdCommand;

import obd.protocol.ObdProtocol;

/**
 * Thread de conexion OBD. Se encarga de conectarse al ELM y poner a recibir
 * (al Adapter) los datos solicitados.
 */
public class ObdConnectionThread extends Thread {

    /**
     * Called on the connection thread after each pass in which every item was polled without
     * leaving the data state.
     */
    public interface ConnectionListener {
        public void onDataFinished();
    }

    private ObdAdapterInfo adapterInfo = new ObdAdapterInfo();

    /**
     * Volatile because stopRunning is called from other threads.
     */
    private volatile boolean running;
    private ObdConnection connection; // conexion ELM
    private int errorCount = 0;
    private final Object lock = new Object();
    private ConnectionListener listener;

    /**
     * Volatile because reconnect can change it from another thread while a state is executing.
     */
    private volatile ConnectionState state; // Estado actual en la maquina de estados de conexion
    private int connectionState; // estado actual de la conexion (0 desconectado, 1 conectado, 2 OBD)
    /**
     * Reused for every protocol tried. A value of zero means the protocol did not answer.
     */
    private LongPid command = new SupportedPids01(); // Comando para leer los PID soportados, usado al principio

    /**
     * Define la interfaz de un estado en la conexion.
     * Un estado tiene que poder ejecutar su codigo una vez
     */
    private static abstract class ConnectionState {
        final String name;

        public ConnectionState(String name) {
            this.name = name;
        }

        public abstract void execute() throws InterruptedException;
    }

    // Estado inicial, intentando conectar con el dispositivo
    private ConnectionState connectState = new ConnectionState("stConnect") {
        // Leaves the state unchanged on failure, so the run loop retries every 2 s. An
        // InterruptedException from the sleep stops the thread.
        @Override
        public void execute() throws InterruptedException {
            ConnectionTarget connectionTarget = AppSettings.getInstance().getConnection();
            try {
                connection = connectionTarget.openConnection();
                if (connection != null) {
                    setConnectionState(1);
                    setState(initState);
                } else {
                    Thread.sleep(2000);
                }
            } catch (Exception e) {
                setConnectionState(0);
                Thread.sleep(2000);
            }
        }
    };

    // Pasa a estado desconectado, lo hemos perdido o no se ha utilizado aun
    private ConnectionState disconnectState = new ConnectionState("stDisconnect") {
        @Override
        public void execute() {
            // Close errors are ignored so the state is always reset. A null state makes the run
            // loop start again at connectState.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                    // Ignore
                }
                connection = null;
            }
            setConnectionState(0);
            setState(null);
        }
    };

    // Estado de reconexion. Cierra la conexion y la vuelve a abrir
    private ConnectionState reconnectState = new ConnectionState("stReconnect") {
        @Override
        public void execute() throws InterruptedException {
            disconnectState.execute();
            // The 2 s pause gives the adapter time before connectState runs again.
            Thread.sleep(2000);
        }
    };

    // Estado inicial de inicializar el adapter ELM
    private ConnectionState initState = new ConnectionState("stInitialize") {
        @Override
        public void execute() {
            ElmCommand commands[] = {
                    new EchoCommand(false),
                    new LinefeedsCommand(false),
                    new HeadersCommand(false)
            };

            try {
                // The reset has to come first. The 500 ms pause lets the adapter finish restarting
                // before the echo, linefeed and header commands.
                sendCommand(new ResetCommand());
                Thread.sleep(500);

                for (ElmCommand cmd : commands) {
                    // Stopping early still moves to protocol detection, and the run loop then
                    // exits.
                    if (!running) {
                        break;
                    }

                    sendCommand(cmd);
                    if (!cmd.hasValidResponse()) {
                        throw new ElmException("Invalid response");
                    }
                }

                setState(findProtocolState);
            } catch (Exception ex) {
                setState(reconnectState);
            }
        }
    };

    // Estado de detectar protocolo OBD
    private ConnectionState findProtocolState = new ConnectionState("stFindProtocol") {
        @Override
        public void execute() {
            ObdProtocol validProtocol = null;

            try {
                // primero intentamos con el ultimo usado
                ObdProtocol lastUsed = AppSettings.getInstance().getLastUsedProtocol();
                // The last protocol that worked is tried first. If it fails, it is forgotten and
                // every ObdProtocol is tried in declaration order.
                if (lastUsed == null || !tryProtocol(lastUsed)) {
                    AppSettings.getInstance().clearLastUsedProtocol();

                    for (ObdProtocol proto : ObdProtocol.values()) {
                        if (tryProtocol(proto)) {
                            validProtocol = proto;
                            break;
                        }
                    }
                } else {
                    validProtocol = lastUsed;
                }
            } catch (Exception ex) {
            }

            // Any exception during detection ends here with no protocol, which leads to a
            // reconnect.
            if (validProtocol != null) {
                setState(getDataState);
            } else {
                logMessage("protocol_not_found");
                setState(reconnectState);
            }
        }
    };

    /**
     * Only replaced between passes in getDataState, so a pass never iterates over a set that is
     * being swapped.
     */
    private Set dataItems = Collections.EMPTY_SET;
    private Set pendingItems = null;
    // Estado en el que estamos recibiendo el dato
    private ConnectionState getDataState = new ConnectionState("stGetData") {
        @Override
        public void execute() {
            // If a poll switched to reconnect, the state differs afterwards. The collected values
            // are then discarded and a new trip is started instead of notifying the listener.
            if (!dataItems.isEmpty()) {
                for (Iterator it = dataItems.iterator(); it.hasNext(); ) {
                    ObdCommand cmd = (ObdCommand) it.next();
                    if (!pollItem(cmd)) {
                        break;
                    }
                }

                // Se han leido todos los datos satisfactoriamente
                if (state == getDataState) {
                    if (listener != null) {
                        listener.onDataFinished();
                    }
                } else {
                    resetData();
                }
            }

            // Hay peticion de cambio
            synchronized (ObdConnectionThread.this) {
                if (pendingItems != null) {
                    dataItems = pendingItems;
                    pendingItems = null;
                }
            }
        }
    };

    // Borra los datos recibidos y vuelve a grabar
    private void resetData() {
        Log.d("ELM", "resetData");

        for (Iterator it = dataItems.iterator(); it.hasNext(); ) {
            (((ObdCommand) it.next())).reset();
        }
        TripRecorder.getInstance().startTrip();
    }

    // Mensajes de traza; no se muestran
    private void logMessage(final String txt) {
    }

    // Envia un comando ELM y lo devuelve con la respuesta leida
    private ElmCommand sendCommand(ElmCommand cmd) throws IOException {
        // Needs an open connection. Any exception is rethrown with its original type, so callers
        // can catch ElmErrorException or IOException.
        try {
            cmd.execute(connection.getInputStream(), connection.getOutputStream());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw sneakyThrow(ex);
        }

        return cmd;
    }

    // Pone el estado de la conexion OBD2
    private void setConnectionState(int newState) {
        // Adapter info is cleared only when entering state 0, but the dashboard is updated on
        // every call.
        if (newState != connectionState) {
            connectionState = newState;
            if (newState == 0) {
                adapterInfo.reset();
            }
        }

        DashboardValues.getInstance().onObdStatus(newState);
    }

    private void setState(ConnectionState newState) {
        if (newState != state) {
            state = newState;
        }
    }

    // Prueba si se puede usar el protocolo indicado
    private boolean tryProtocol(ObdProtocol proto) throws IOException {
        try {
            // Prueba el protocolo
            logMessage("Checking protocol: " + proto.name());

            sendCommand(new SetProtocolCommand(proto));
            try {
                // An error reply is tolerated here. Only the stored value decides whether the
                // protocol works.
                sendCommand(command);
            } catch (ElmErrorException ex) {
                // Ignoramos el error, se comprueba el valor leido
            }

            // No funciona
            if (command.getValue() == 0) {
                return false;
            }
            // The mask is stored before the protocol is confirmed. A later failure leaves it until
            // the next reset.
            storePidMask(command);

            // Intenta detectarlo automaticamente
            DescribeProtocolCommand protocolCommand = new DescribeProtocolCommand();
            sendCommand(protocolCommand);
            ObdProtocol detectedProtocol = protocolCommand.getProtocol();
            adapterInfo.setProtocol(detectedProtocol);

            // Reaching this point means the protocol is accepted: PIDs and adapter info are read,
            // the state becomes 2, and the protocol is saved for next time.
            if (detectedProtocol != null) {
                // el protocolo es valido
                DashboardValues.getInstance().setValue("obd_protocol", detectedProtocol.name());

                // Se conecta al dispositivo, ahora leemos las caracteristicas del coche.
                readSupportedPids();
                readVehicleInfo();

                setConnectionState(2);

                Bundle params = new Bundle();
                params.putString("protocol", detectedProtocol.name());
                EventLogger.logEventWithBundle("connect_obd_device", params);
                AppSettings.getInstance().setLastUsedProtocol(detectedProtocol);

                return true;
            }
        } catch (ElmException ex) {
        }

        return false;
    }

    private void storePidMask(LongPid cmd) {
        // For example, PID 0x40 gives index 2. A PID of 0xC0 or higher would fall outside the
        // six-word mask.
        int index = cmd.getPid() >> 5;
        long value = cmd.getValue();
        adapterInfo.getPidMask()[index] = value;
    }

    private void readSupportedPids() throws IOException {
        // Lee los PIDs soportados y los almacena en adapterInfo.pidMask
        storePidMask((LongPid) sendCommand(new SupportedPids21()));
        storePidMask((LongPid) sendCommand(new SupportedPids41()));
        storePidMask((LongPid) sendCommand(new SupportedPids61()));
        storePidMask((LongPid) sendCommand(new SupportedPids81()));
    }

    private void readVehicleInfo() throws IOException {
        // Lee informacion sobre el adapter elm
        ElmIdCommand elmId = (ElmIdCommand) sendCommand(new ElmIdCommand());
        adapterInfo.setId(elmId.getResponse());

        ElmDescriptionCommand description = (ElmDescriptionCommand) sendCommand(new ElmDescriptionCommand());
        adapterInfo.setDescription(description.getResponse());

        DashboardSource dashboard = DashboardValues.getInstance();

        dashboard.beginUpdate();
        dashboard.setValue("elm_id", adapterInfo.getId());
        dashboard.setValue("elm_description", adapterInfo.getDescription());
        dashboard.endUpdate();
    }

    private boolean pollItem(ObdCommand item) {
        int pid = item.pid.getPid();
        // Unsupported PIDs are skipped and count as success, so the pass continues.
        if (!adapterInfo.supportsPid(pid)) {
            return true;
        }

        try {
            sendCommand(item.pid);

            // valid data received
            item.update();

            errorCount = 0;
        } catch (IOException e) {
            logMessage("disconnected");
            errorCount = 0;
            // disconnected, try to reconnect
            setState(reconnectState);

            return false; // Abortamos las demas llamadas
        } catch (Exception e) {
            logMessage("error...");

            errorCount++;
            if (errorCount >= 5) {
                logMessage("too many errors, reconect");
                errorCount = 0;

                // too many errors, try to reconnect
                setState(reconnectState);
                return false; // Abortamos las demas llamadas
            }
        }

        return true;
    }

    public void reconnect() {
        setState(reconnectState);
    }

    /**
     * Establece los elementos del Dashboard que queremos estar leyendo del ELM
     */
    public synchronized void setPendingItems(final Set items) {
        // Null becomes an empty set. The new items take effect at the end of the current data
        // pass.
        pendingItems = items == null ? Collections.EMPTY_SET : items;
    }

    /**
     * Obtiene la informacion del adaptador, con los PIDs soportados
     */
    public ObdAdapterInfo getAdapterInfo() {
        return adapterInfo;
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    /**
     * Para este Thread
     */
    public void stopRunning() {
        running = false;
    }

    @Override
    public void run() {
        ElmCommand.setLoggingEnabled(false);

        logMessage("Start thread");

        running = true;
        setConnectionState(0);
        setState(null);

        while (running) {
            // A null state means either the start of the loop or the end of disconnectState.
            if (state == null) {
                setState(connectState); // Empezamos por conectarnos
            }

            try {
                state.execute();
            } catch (InterruptedException e) {
                running = false;
            }
        }

        try {
            // Always closes the connection and resets the state once the loop ends.
            disconnectState.execute();
        } catch (Exception e) {
        }

        logMessage("End thread");
    }

    // Relanza la excepcion sin declararla
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics hide the cast, so checked exceptions escape undeclared. The return type only
        // lets callers write "throw sneakyThrow(ex)".
        throw (T) thrown;
    }
}
