package unnamed;

import com.velnenor.impl.NtpListenerImpl;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network time by SNTP from the time server of the app config ("host:port"): it keeps the
 * offset from the device clock and tells its listeners once it has it.
 */
public class NtpClient {
    /** Seconds from 1900, where NTP time starts, to 1970. */
    private static final long EPOCH_OFFSET = 2208988800L;

    private final String server;
    private final List<NtpListenerImpl> listeners = new CopyOnWriteArrayList<>();
    private volatile long offset;
    private volatile boolean hasTime;
    private volatile boolean done;
    private boolean syncing;

    NtpClient(String server) {
        this.server = server;
    }

    /** Asks the time server, unless it is being asked or has answered. */
    synchronized void sync() {
        if (syncing || hasTime) {
            return;
        }
        syncing = true;
        new Thread(() -> {
            try {
                offset = requestTime() - System.currentTimeMillis();
                hasTime = true;
                MainThread.post(() -> {
                    for (NtpListenerImpl listener : listeners) {
                        listener.onTime(getTime());
                    }
                });
            } catch (IOException | RuntimeException e) {
                AdLogger.error(AdLogger.TAG, "network time not had: " + e);
            } finally {
                synchronized (this) {
                    syncing = false;
                }
                done = true;
            }
        }, "ntp").start();
    }

    /** The server's time at the moment of the answer, in milliseconds since 1970. */
    private long requestTime() throws IOException {
        int colon = server.lastIndexOf(':');
        InetAddress host = InetAddress.getByName(server.substring(0, colon));
        int port = Integer.parseInt(server.substring(colon + 1));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            byte[] request = new byte[48];
            request[0] = 0x1b; // version 3, client
            socket.send(new DatagramPacket(request, request.length, host, port));
            byte[] answer = new byte[48];
            DatagramPacket packet = new DatagramPacket(answer, answer.length);
            socket.receive(packet);
            ByteBuffer buffer = ByteBuffer.wrap(answer);
            long seconds = buffer.getInt(40) & 0xffffffffL;
            long fraction = buffer.getInt(44) & 0xffffffffL;
            return (seconds - EPOCH_OFFSET) * 1000 + fraction * 1000 / 0x100000000L;
        }
    }

    /** Tells the listener the time once there is one: at once when it is had already. */
    public void addListener(NtpListenerImpl listener) {
        listeners.add(listener);
        if (hasTime) {
            listener.onTime(getTime());
        }
    }

    /** The network time, or the device time before it is had. */
    public long getTime() {
        return System.currentTimeMillis() + offset;
    }

    public boolean hasInitTime() {
        return hasTime;
    }

    /** Whether a sync has answered or failed. */
    boolean isDone() {
        return done;
    }
}
