/*
 * Stand-in for the film cutter (plotter), which can't be had here: a TCP server on 127.0.0.1 that
 * the app can reach as a Wi-Fi cutter (prefs CONNECTOR = 1, MODEL_IP / MODEL_PORT); this build
 * reaches it over Bluetooth SPP as an Oqunbo cutter (connector 4) through serve(in, out) on the
 * pipes of Robolectric's Bluetooth socket (AppTestSupport.pairCutterOverBluetooth). It reads the
 * text commands CommandUtils sends (each ends with ';'), answers those it knows from a map of
 * command prefix -> reply, and keeps every command and every byte it received for the tests.
 * serve(in, out) runs the same protocol on any pair of streams (e.g. a Bluetooth socket's).
 * A cut: after "KZD;" the PLT data follows; the whole file is kept as one cut (cuts()) and
 * acknowledged with "OK;". Its end: the length a head "NOCTS;DSZ:<len>;KZD;" announced (the app
 * then sends it piece by piece, each answered with "R;"), else the PLT's end instruction '@'.
 * An Oqunbo cutter takes the PLT data bare (it begins with a PLT instruction such as "IN;" or
 * "U0,0;") and reports the finished cut with "RCMD=10,0;". RPGHEAD; reports the program head its
 * firmware files must begin with (PGHEAD=<model>-V;).
 * The control tab's and settings screens' values (speed, force, sensor, origin, the iQX offsets,
 * colour and knife force) are kept as they are set and reported when read (deviceSettings()).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class CutterStub {

    /** The id the factory wrote into this cutter; the stand-in server knows it (accounts.json). */
    public static final String DEFAULT_MACHINE_ID = "LSC20240001";

    public volatile String machineId = DEFAULT_MACHINE_ID;
    /** The firmware version GETVER; reports (its first digits tell the model). */
    public volatile String version = "8.1.20";
    /** The model an Oqunbo cutter reports to RMODE; (QB180: the standard cutter). */
    public volatile String model = "QB180";

    private final ServerSocket server;
    /** command prefix (without ';') -> reply (null: no reply) */
    private final Map<String, Function<String, String>> commands = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final List<String> cuts = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> firmware = Collections.synchronizedList(new ArrayList<>());

    /** Listens on 127.0.0.1:port (0: any free port). */
    public CutterStub(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        command("EHLO", c -> "ONLINE;");
        // iQX machines (Wi-Fi, Bluetooth, serial): DEVID; -> ID:<id>;
        command("DEVID", c -> "ID:" + machineId + ";");
        // Oqunbo machines: RCBM; -> CBM=<id>;
        command("RCBM", c -> "CBM=" + machineId + ";");
        command("GETVER", c -> "VER:" + version + ";");
        // Oqunbo machines: link check, model, hardware / software version, origin (x, y)
        command("BD:10", c -> "RCMD=10,1;");
        command("RMODE", c -> "MODE=" + model + ";");
        command("RHVER", c -> "HVER=V2.0;");
        command("RSVER", c -> "SVER=V" + version + ";");
        command("BD:32", c -> "RCMD=32,0,0;");
        command("RPGHEAD", c -> "PGHEAD=" + model + "-V;");
        // Oqunbo machines: the factory writes the machine id
        command("STR=11,", c -> {
            machineId = c.substring("STR=11,".length());
            return null;
        });
        // iQX machines: the factory writes the machine id (SID:<id>;), DEVID; reads it back
        command("SID:", c -> {
            machineId = c.substring("SID:".length());
            return null;
        });
        deviceSettings();
    }

    /** Adds or replaces the reply to the commands starting with prefix (the longest prefix wins). */
    public void command(String prefix, Function<String, String> reply) {
        commands.put(prefix, reply);
    }

    public CutterStub start() {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> {
                        try (s) {
                            serve(s.getInputStream(), s.getOutputStream());
                        } catch (IOException ignored) {
                            // the app closed the connection
                        }
                    }, "cutter-stub-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "cutter-stub");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Reads commands from in until it ends, answering on out. */
    public void serve(InputStream in, OutputStream out) throws IOException {
        StringBuilder pending = new StringBuilder();
        StringBuilder cut = null;
        int cutLength = -1;
        ByteArrayOutputStream update = null;
        String cutDone = "OK;";
        byte[] buf = new byte[4096];
        int n;
        while (true) {
            if (update != null && update.size() > 0 && !dataWithin(in, 300)) {
                // the firmware file stopped coming: it was received whole
                firmware.add(update.toByteArray());
                update = null;
                send(out, ";;PGOK;");
                continue;
            }
            if ((n = in.read(buf)) <= 0) {
                return;
            }
            synchronized (bytes) {
                bytes.write(buf, 0, n);
            }
            if (update != null) {
                update.write(buf, 0, n);
                continue;
            }
            pending.append(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
            if (cut == null && pending.toString().trim().matches("(?s)(IN|PU|PD|[UD]-?\\d).*")) {
                // bare PLT data: an Oqunbo cut
                cut = new StringBuilder();
                cutDone = "RCMD=10,0;";
            }
            while (true) {
                if (cut != null) {
                    if (cut.length() == 0) {
                        // the file begins at its first instruction (after the head's line end)
                        pending.replace(0, pending.length(), pending.toString().stripLeading());
                    }
                    // the whole file: the announced length, else up to the PLT's end '@'
                    int end = cutLength >= 0 ? cutLength - cut.length() : pending.indexOf("@") + 1;
                    boolean whole = cutLength >= 0 ? end <= pending.length() : end > 0;
                    end = whole ? end : pending.length();
                    cut.append(pending, 0, end);
                    pending.delete(0, end);
                    if (!whole) {
                        if (cutLength >= 0 && in.available() == 0) {
                            // a piece of the announced file is in: the app sends the next on "R;"
                            send(out, "R;");
                        }
                        break;
                    }
                    cuts.add(cut.toString());
                    cut = null;
                    cutLength = -1;
                    send(out, cutDone);
                }
                int end = pending.indexOf(";");
                if (end < 0) {
                    break;
                }
                String cmd = pending.substring(0, end).trim();
                pending.delete(0, end + 1);
                received.add(cmd);
                if (cmd.startsWith("DSZ:")) {
                    cutLength = Integer.parseInt(cmd.substring(4));
                }
                if (cmd.equals("KZD")) {
                    cutDone = "OK;";
                    cut = new StringBuilder();
                    continue;
                }
                if (cmd.startsWith(model + "-V")) {
                    // a firmware update (Oqunbo): the program head, model and version (e.g.
                    // "QB180-V8.2.0;"), is answered with ";;;PGREADY;;"; the whole file follows
                    // and, when it stops coming, is kept and acknowledged with ";;PGOK;"
                    send(out, ";;;PGREADY;;");
                    update = new ByteArrayOutputStream();
                    update.write(pending.toString().getBytes(StandardCharsets.ISO_8859_1));
                    pending.setLength(0);
                    break;
                }
                String reply = reply(cmd);
                if (reply != null) {
                    send(out, reply);
                }
            }
        }
    }

    private static void send(OutputStream out, String answer) throws IOException {
        out.write(answer.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static boolean dataWithin(InputStream in, long millis) throws IOException {
        long end = System.currentTimeMillis() + millis;
        while (in.available() == 0) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private String reply(String cmd) {
        String best = null;
        for (String prefix : commands.keySet()) {
            if (cmd.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : commands.get(best).apply(cmd);
    }

    /** Every command received so far, without its ';', in order. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The PLT data of each cut received so far, in order. */
    public List<String> cuts() {
        synchronized (cuts) {
            return new ArrayList<>(cuts);
        }
    }

    /** Every byte received so far (commands and data such as PLT files). */
    public byte[] receivedBytes() {
        synchronized (bytes) {
            return bytes.toByteArray();
        }
    }

    /** Oqunbo settings (left, right) as the control tab sets and reads them; sensor 1 = on. */
    public final int[] force = {2, 2};
    public final int[] speed = {3, 3};
    public volatile int sensor = 1;
    public volatile String origin = "0,0";
    /** iQX settings by the name their GET/SET commands carry (OFFPX, HOMEDIST, RGB, FCOMP, ...). */
    public final Map<String, String> settings = new ConcurrentHashMap<>();

    /**
     * The commands of the control tab and the settings screens: Oqunbo moves and set commands
     * (BD:100,...) are taken without a reply, reads (BD:101,...) report what was set; the origin
     * (BD:32[,x,y]), sensor (BD:34[,0|1]) and LED colour (LEDr,g,b) likewise. iQX machines:
     * GET<name> -> <tag>:<value>; and SET<name>:<value> (HOMEDIST:<value>).
     */
    private void deviceSettings() {
        command("BD:100", c -> null);
        command("BD:100,10,", c -> set(force, c));
        command("BD:100,11,", c -> set(speed, c));
        command("BD:101,10", c -> "RCMD=101,10," + force[0] + "," + force[1] + ";");
        command("BD:101,11", c -> "RCMD=101,11," + speed[0] + "," + speed[1] + ";");
        command("BD:101,9", c -> "RCMD=101,9," + speed[0] + "," + force[0] + ";");
        command("BD:34", c -> "RCMD=34," + sensor + ";");
        command("BD:34,", c -> {
            sensor = Integer.parseInt(c.substring(6).trim());
            return null;
        });
        command("BD:32", c -> "RCMD=32," + origin + ";");
        command("BD:32,", c -> {
            origin = c.substring(6);
            return null;
        });
        command("LED", c -> null);
        settings.put("OFFPX", "0");
        settings.put("OFFPY", "0");
        settings.put("HOMEDIST", "5.0");
        settings.put("YGAP", "1.5");
        settings.put("PSC", "1,20");
        settings.put("RGB", "100,100,100");
        settings.put("FCOMP", "0");
        String[][] tags = {{"OFFPX", "PX"}, {"OFFPY", "PY"}, {"HOMEDIST", "HOMEDIST"}, {"YGAP", "GAP"},
                {"PSC", "PSC"}, {"RGB", "RGB"}, {"FCOMP", "FCOMP"}};
        for (String[] t : tags) {
            command("GET" + t[0], c -> t[1] + ":" + settings.get(t[0]) + ";");
            command("SET" + t[0] + ":", c -> {
                settings.put(t[0], c.substring(c.indexOf(':') + 1));
                return null;
            });
        }
        command("HOMEDIST:", c -> {
            settings.put("HOMEDIST", c.substring(9));
            return null;
        });
    }

    /** BD:100,1x,a[,b]: one value sets both sides. */
    private static String set(int[] pair, String cmd) {
        String[] v = cmd.split(",");
        pair[0] = Integer.parseInt(v[2].trim());
        pair[1] = Integer.parseInt(v[v.length > 3 ? 3 : 2].trim());
        return null;
    }

    /** Each firmware file received so far (after its program head), in order. */
    public List<byte[]> firmware() {
        synchronized (firmware) {
            return new ArrayList<>(firmware);
        }
    }
}
