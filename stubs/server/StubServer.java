// Stand-in for the game's servers (config, statistics, time), run beside the app on loopback (127.0.0.1).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
    private static final long NTP_EPOCH_OFFSET = 2208988800L; // seconds from 1900 to 1970

    private final HttpServer http;
    private final DatagramSocket ntp;
    private final Path configDir;
    private final Path eventsFile;
    private final List<String> events = new ArrayList<>();

    private StubServer(HttpServer http, DatagramSocket ntp, Path configDir, Path eventsFile) {
        this.http = http;
        this.ntp = ntp;
        this.configDir = configDir;
        this.eventsFile = eventsFile;
    }

    public static StubServer start(int httpPort, int ntpPort, Path configDir, Path eventsFile) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        DatagramSocket ntp;
        try {
            ntp = new DatagramSocket(new InetSocketAddress(loopback, ntpPort));
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        StubServer server = new StubServer(http, ntp, configDir, eventsFile);
        http.createContext("/config/", server::handleConfig);
        http.createContext("/statics", server::handleStatics);
        http.start();
        Thread thread = new Thread(server::runNtp, "stub-ntp");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public void stop() {
        http.stop(0);
        ntp.close();
    }

    private void handleConfig(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/config/".length());
        Path file = null;
        try {
            file = configDir.resolve(Integer.parseInt(id) + ".json");
        } catch (NumberFormatException e) {
            // not an integer: 404 below
        }
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, new byte[0], null);
        } else if (file == null || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0], null);
        } else {
            send(exchange, 200, Files.readAllBytes(file), "application/json; charset=utf-8");
        }
    }

    private void handleStatics(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/statics")) {
            send(exchange, 404, new byte[0], null);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, new byte[0], null);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String line = body.replaceAll("[\r\n]+", " ").trim(); // JSON stays valid: raw newlines are only whitespace
        synchronized (events) {
            events.add(line);
            Files.writeString(eventsFile, line + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        System.out.println("event: " + line);
        send(exchange, 200, new byte[0], null);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void runNtp() {
        byte[] buf = new byte[512];
        while (!ntp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                ntp.receive(request);
                long received = System.currentTimeMillis();
                if (request.getLength() < 48) {
                    continue;
                }
                // Any packet of 48 bytes or more gets a reply, whatever mode its first byte gives;
                // an SNTP server as specified answers only client-mode requests.
                int version = (buf[0] >> 3) & 0x7;
                ByteBuffer reply = ByteBuffer.allocate(48);
                reply.put((byte) ((version << 3) | 4)); // LI 0, VN from request, mode 4 (server)
                // The reply claims stratum 1 with zero root delay and dispersion for whatever the
                // host clock reads, whereas a real stratum 1 server takes its time from a
                // reference clock.
                reply.put((byte) 1);                    // stratum 1
                reply.put(buf[2]);                      // poll, copied
                reply.put((byte) -20);                  // precision, about 1 microsecond
                reply.putInt(0);                        // root delay
                reply.putInt(0);                        // root dispersion
                reply.put("LOCL".getBytes(StandardCharsets.US_ASCII)); // reference id
                putTime(reply, received);               // reference timestamp
                reply.put(buf, 40, 8);                  // originate = request's transmit
                putTime(reply, received);               // receive timestamp
                putTime(reply, System.currentTimeMillis()); // transmit timestamp
                ntp.send(new DatagramPacket(reply.array(), 48, request.getSocketAddress()));
            } catch (IOException e) {
                if (!ntp.isClosed()) {
                    System.err.println("ntp: " + e);
                }
            }
        }
    }

    private static void putTime(ByteBuffer buf, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        buf.putInt((int) seconds);
        buf.putInt((int) fraction);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: StubServer httpPort ntpPort configDir eventsFile");
            System.exit(2);
        }
        int httpPort = Integer.parseInt(args[0]);
        int ntpPort = Integer.parseInt(args[1]);
        start(httpPort, ntpPort, Paths.get(args[2]), Paths.get(args[3]));
        System.out.println("StubServer listening on 127.0.0.1: http " + httpPort
                + " (GET /config/<id>, POST /statics), sntp udp " + ntpPort);
        Thread.currentThread().join();
    }
}
