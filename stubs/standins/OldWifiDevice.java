// Stand-in for an older Wi-Fi kettle or coffee machine (a device, not rebuilt): it answers the
// app's UDP discovery and TCP frames on this machine, for runs and tests.
package standins;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Discovery: {0x64,0x7E} is answered with {0x65, type, version, 0x7E} from the device's port; the app
 * then opens TCP to that same address. Frames end in 0x7E; each command is acknowledged with
 * {3, 0, 0x7E} and changes the state, which is sent as a status frame (20 kettle, 50 coffee) on
 * every change and once a second.
 */
public class OldWifiDevice {
    public static final int KETTLE = 1, COFFEE = 2;
    private static final byte END = 126;

    private final int type, version;
    private final List<byte[]> commands = new ArrayList<>();
    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile boolean running;
    private final List<OutputStream> clients = new ArrayList<>();

    // kettle: state 0 ready, 1 boiling, 2 keep warm, 3 cycle done, 4 formula cooling; the water
    // level is the weight on the base (about 2000 for the empty kettle, 20 a cup)
    private int state, temperature = 20, waterLevel = 2160, keepWarmMinutes, coolTo;
    // coffee: flag bits of byte 1, strength, cups
    private int flags = 0x01 | 0x04, strength = 1, cups = 2, brewKeepWarm;

    public OldWifiDevice(int type, int version) {
        this.type = type;
        this.version = version;
    }

    /** Listens on 127.0.0.1, UDP and TCP on one free port; returns "127.0.0.1:port". */
    public String start() throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        for (int tries = 0; ; tries++) {
            // A physical device sits on the network, but this one listens only on loopback. It
            // takes any free TCP port and then binds UDP to the same number, and if that is taken
            // it closes the TCP socket and retries, throwing after 22 failures.
            tcp = new ServerSocket(0, 5, local);
            try {
                udp = new DatagramSocket(tcp.getLocalPort(), local);
                break;
            } catch (IOException e) {
                tcp.close();
                if (tries > 20) throw e;
            }
        }
        running = true;
        thread(this::discovery);
        thread(this::accept);
        thread(this::tick);
        return local.getHostAddress() + ":" + tcp.getLocalPort();
    }

    /** Switches the device off: it stops listening and drops its connections. */
    public void stop() {
        running = false;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (OutputStream o : clients) {
                try {
                    o.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
    }

    /** The frames received so far, in order. */
    public synchronized List<byte[]> getCommands() {
        return new ArrayList<>(commands);
    }

    public synchronized int getState() {
        return type == KETTLE ? state : flags;
    }

    private void thread(Runnable r) {
        Thread t = new Thread(r, "old-wifi-device");
        t.setDaemon(true);
        t.start();
    }

    private void discovery() {
        byte[] buf = new byte[64];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                if (p.getLength() >= 1 && buf[0] == 0x64) {
                    byte[] reply = {0x65, (byte) type, (byte) version, END};
                    udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void accept() {
        while (running) {
            try {
                Socket s = tcp.accept();
                synchronized (this) {
                    clients.add(s.getOutputStream());
                }
                thread(() -> read(s));
                sendStatus();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket s) {
        try (InputStream in = s.getInputStream()) {
            byte[] frame = new byte[1024];
            int n = 0;
            for (int b; (b = in.read()) != -1; ) {
                frame[n++] = (byte) b;
                if (b == END || n == frame.length) {
                    handle(Arrays.copyOf(frame, n), s.getOutputStream());
                    n = 0;
                }
            }
        } catch (IOException ignored) {
        }
    }

    private void handle(byte[] frame, OutputStream out) throws IOException {
        synchronized (this) {
            commands.add(frame);
            if (type == KETTLE) kettle(frame);
            else coffee(frame);
        }
        byte[] answer = answer(frame);
        synchronized (this) {
            out.write(answer);
            out.flush();
        }
        sendStatus();
    }

    private void kettle(byte[] f) {
        switch (f[0]) {
            case 21: state = 1; keepWarmMinutes = f[2]; coolTo = 0; break; // on (temperature, keep-warm minutes)
            case 22: state = 0; keepWarmMinutes = 0; break;  // off
            case 25: state = 1; coolTo = f[1]; break;        // formula: boil, then cool to f[1]
            case 48: if (state == 2) state = 0; break;       // stop keep warm
            default: break;
        }
    }

    private void coffee(byte[] f) {
        switch (f[0]) {
            case '3': brewKeepWarm = f[3];                 // brew (cups, strength, keep warm, grind), then as 0x37
            case 0x37: flags = (flags | 0x10) & ~0x04; break;              // brew with the defaults
            case '4': flags = (flags & ~0x10 & ~0x08 & ~0x40) | 0x04; break; // stop brewing or keeping warm
            case '5': strength = f[1]; break;
            case '6': cups = f[1]; break;
            case '>': flags |= 0x40; break;                               // keep warm on
            case 74: flags &= ~0x40; break;                               // keep warm off
            case 0x3C: flags ^= 0x02; break;                              // grinder
            default: break;
        }
    }

    private byte[] answer(byte[] f) {
        switch (f[0]) {
            case 46: return new byte[]{47, 100, 0, 70, END};               // kettle defaults
            case 44: return new byte[]{45, 0, 0, END};                      // calibration (DAC)
            case 'H': return new byte[]{'I', (byte) cups, (byte) strength, 1, 5, END};
            case 'L': return new byte[]{'M', 0, END};
            case 0x0D: return new byte[]{0x0E, 'h', 'o', 'm', 'e', ',', '9', '0', 0x7D, END};
            default: return new byte[]{3, 0, END};
        }
    }

    /**
     * Moves a boiling kettle on (temperature up to 100, then keep warm, formula cooling or done), a
     * cooling one down to its formula temperature, or a brewing machine to done.
     */
    private void tick() {
        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                if (type == KETTLE) {
                    if (state == 1) {
                        temperature = Math.min(100, temperature + 40);
                        if (temperature == 100) state = coolTo > 0 ? 4 : keepWarmMinutes > 0 ? 2 : 3;
                    } else if (state == 4) {
                        temperature = Math.max(coolTo, temperature - 20);
                        if (temperature == coolTo) state = 0;
                    } else if (state == 3) {
                        state = 0;
                    } else if (temperature > 20) {
                        temperature--;
                    }
                } else if ((flags & 0x10) != 0) {
                    flags = (flags & ~0x10) | 0x20 | 0x04 | (brewKeepWarm > 0 ? 0x40 : 0);
                    brewKeepWarm = 0;
                }
            }
            sendStatus();
        }
    }

    private void sendStatus() {
        byte[] status;
        synchronized (this) {
            status = type == KETTLE
                    ? new byte[]{20, (byte) state, (byte) temperature, (byte) (waterLevel >> 8), (byte) waterLevel, 0, END}
                    : new byte[]{50, (byte) flags, 3, 0, (byte) strength, (byte) cups, END};
            for (OutputStream o : new ArrayList<>(clients)) {
                try {
                    o.write(status);
                    o.flush();
                } catch (IOException e) {
                    clients.remove(o);
                }
            }
        }
    }
}
