// Stand-in for an ELM327 OBD-II adapter plugged into a car (a device that is not here): a TCP
// server on 127.0.0.1 that answers AT commands and mode 01 PIDs from a simulated engine state.
// Like a real adapter, it answers each OBD (non-AT) request after about 30 ms, the time the car's
// bus takes. Start it with `java stubs/elm327/Elm327Simulator.java [port]` (default port 35000).
package elm327;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

public class Elm327Simulator {

    public static final int DEFAULT_PORT = 35000;
    // The simulated car talks ISO 15765-4 CAN (11 bit ID, 500 kbaud)
    private static final int CAR_PROTOCOL = 6;
    // A real adapter's time for one request to the car and back
    private static final long OBD_ANSWER_MILLIS = 30;

    private final ServerSocket server;
    private final long startTime = System.currentTimeMillis();
    private final Set<Integer> supportedPids = new HashSet<>();
    private final Set<Socket> clients = new HashSet<>();
    private volatile boolean answering = true;

    /** Port 0 takes any free port. */
    public Elm327Simulator(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        for (int pid : new int[] {0x04, 0x05, 0x0C, 0x0D, 0x10, 0x2F, 0x5C}) {
            supportedPids.add(pid);
        }
        Thread acceptor = new Thread(this::acceptClients, "elm327-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** A car without the PID answers NO DATA and leaves it out of the supported masks. */
    public synchronized void setSupported(int pid, boolean supported) {
        if (supported) {
            supportedPids.add(pid);
        } else {
            supportedPids.remove(pid);
        }
    }

    /** A silent adapter still reads the commands but never answers. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public void close() throws IOException {
        server.close();
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
        }
    }

    private void acceptClients() {
        try {
            while (true) {
                Socket client = server.accept();
                synchronized (clients) {
                    clients.add(client);
                }
                Thread session = new Thread(() -> serve(client), "elm327-client");
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException e) {
            // Server closed
        }
    }

    // Settings of one adapter session, reset by ATZ
    private static class Session {
        boolean echo = true;
        boolean linefeeds = true;
        boolean headers = false;
        int protocol = 0;
        boolean searched = false;
    }

    private void serve(Socket client) {
        Session s = new Session();
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c != '\r') {
                    if (c != '\n') {
                        line.append((char) c);
                    }
                    continue;
                }
                String cmd = line.toString();
                line.setLength(0);
                if (!answering) {
                    continue;
                }
                // A bare carriage return, which a real ELM327 takes as a repeat of the last
                // command, gives an empty request here, which waits out the OBD delay and then
                // answers "?".
                String request = cmd.replace(" ", "").toUpperCase();
                if (!request.startsWith("AT")) {
                    try {
                        Thread.sleep(OBD_ANSWER_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                String eol = s.linefeeds ? "\r\n" : "\r";
                StringBuilder reply = new StringBuilder();
                if (s.echo) {
                    reply.append(cmd).append(eol);
                }
                reply.append(answer(s, request).replace("\r", eol));
                reply.append(eol).append(eol).append('>');
                out.write(reply.toString().getBytes("US-ASCII"));
                out.flush();
            }
        } catch (IOException e) {
            // Client gone
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
        }
    }

    private String answer(Session s, String cmd) {
        if (cmd.startsWith("AT")) {
            String at = cmd.substring(2);
            switch (at) {
                case "Z":
                    s.echo = true;
                    s.linefeeds = true;
                    s.headers = false;
                    s.protocol = 0;
                    s.searched = false;
                    return "\rELM327 v1.5";
                case "I":
                    return "ELM327 v1.5";
                case "@1":
                    return "OBDII to RS232 Interpreter";
                case "E0": case "E1":
                    s.echo = at.endsWith("1");
                    return "OK";
                case "L0": case "L1":
                    s.linefeeds = at.endsWith("1");
                    return "OK";
                case "H0": case "H1":
                    s.headers = at.endsWith("1");
                    return "OK";
                case "DPN":
                    return s.protocol == 0 ? "A" + (s.searched ? CAR_PROTOCOL : 0)
                            : Integer.toHexString(s.protocol).toUpperCase();
                default:
                    if (at.matches("SP[0-9A-C]")) {
                        s.protocol = Integer.parseInt(at.substring(2), 16);
                        s.searched = false;
                        return "OK";
                    }
                    // Only the AT commands above are known, so others that a real ELM327 accepts
                    // with OK, such as ATS0 or ATAT1, answer "?" here.
                    return "?";
            }
        }
        // Requests must be whole hex byte pairs, so a real adapter's form with a trailing response
        // count, such as 010D1, answers "?" here instead of being sent to the car.
        if (!cmd.matches("([0-9A-F]{2})+")) {
            return "?";
        }
        if (s.protocol != 0 && s.protocol != CAR_PROTOCOL) {
            return "UNABLE TO CONNECT";
        }
        String prefix = "";
        if (s.protocol == 0 && !s.searched) {
            s.searched = true;
            prefix = "SEARCHING...\r";
        }
        // Every request other than a two-byte mode 01 one, such as 0902 for the VIN or 03 for
        // stored trouble codes, answers NO DATA here, where a car that supports those modes would
        // answer them.
        if (cmd.length() != 4 || !cmd.startsWith("01")) {
            return prefix + "NO DATA";
        }
        int pid = Integer.parseInt(cmd.substring(2), 16);
        int[] data = pidData(pid);
        if (data == null) {
            return prefix + "NO DATA";
        }
        StringBuilder reply = new StringBuilder(prefix);
        if (s.headers) {
            reply.append(String.format("7E8 %02X ", data.length + 2));
        }
        reply.append(String.format("41 %02X", pid));
        for (int b : data) {
            reply.append(String.format(" %02X", b));
        }
        return reply.toString();
    }

    // Data bytes of a mode 01 PID from the engine state now, or null when the car lacks the PID
    private synchronized int[] pidData(int pid) {
        if ((pid & 0x1F) == 0 && pid <= 0x80) {
            // Bit 31 is PID pid+1; the last bit tells whether the next block is answered too
            long mask = 0;
            for (int p = pid + 1; p <= pid + 0x20; p++) {
                if (supportedPids.contains(p) || (p == pid + 0x20 && p <= 0x80)) {
                    mask |= 1L << (32 - (p - pid));
                }
            }
            return new int[] {(int) (mask >> 24) & 0xFF, (int) (mask >> 16) & 0xFF, (int) (mask >> 8) & 0xFF, (int) mask & 0xFF};
        }
        if (!supportedPids.contains(pid)) {
            return null;
        }

        // A drive that speeds up and slows down every minute while the engine warms up
        double t = (System.currentTimeMillis() - startTime) / 1000.0;
        double speed = 50 + 40 * Math.sin(t * Math.PI / 30);
        double rpm = 800 + speed * 30;
        double load = 20 + speed / 2;
        switch (pid) {
            case 0x04:
                return new int[] {(int) Math.round(load * 255 / 100)};
            case 0x05:
                return new int[] {(int) Math.min(90, 20 + t * 2) + 40};
            case 0x0C:
                int quarters = (int) (rpm * 4);
                return new int[] {quarters >> 8, quarters & 0xFF};
            case 0x0D:
                return new int[] {(int) speed};
            case 0x10:
                int centigrams = (int) ((2 + rpm * load / 8000) * 100);
                return new int[] {centigrams >> 8, centigrams & 0xFF};
            case 0x2F:
                return new int[] {(int) Math.round(Math.max(5, 75 - t / 60) * 255 / 100)};
            case 0x5C:
                return new int[] {(int) Math.min(100, 20 + t * 1.5) + 40};
            default:
                return null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Elm327Simulator simulator = new Elm327Simulator(port);
        System.out.println("ELM327 stand-in listening on 127.0.0.1:" + simulator.getPort());
        Thread.currentThread().join();
    }
}
