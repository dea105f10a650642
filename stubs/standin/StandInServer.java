// Stand-in for the app's own data server and for the stations' stream servers, which can't be had
// here: a small HTTP server on localhost. It serves the files it is given (the app version and the
// station data) and streams silent audio bytes with ICY metadata carrying the title it is given.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer implements AutoCloseable {

    /** Audio bytes between two metadata blocks. */
    public static final int META_INTERVAL = 8000;
    /** A stream ends after this many blocks, so no connection runs for ever. */
    private static final int MAX_BLOCKS = 200;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Path> files = new ConcurrentHashMap<>();
    private final Map<String, String> titles = new ConcurrentHashMap<>();

    /** Starts on localhost; the port is the one that the app's addresses name. */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/stream/", this::stream);
        server.createContext("/", this::file);
        server.setExecutor(executor);
        server.start();
    }

    /** Serves the file's content at the path, e.g. "/app_version". */
    public void serveFile(String path, Path file) {
        files.put(path, file);
    }

    /** Sets the now-playing title of a stream, e.g. "rte_radio_1"; null sends none. */
    public void setStreamTitle(String stream, String title) {
        if (title == null) {
            titles.remove(stream);
        } else {
            titles.put(stream, title);
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = files.get(exchange.getRequestURI().getPath());
        if (file == null || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void stream(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/stream/".length());
        boolean withMetadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        if (withMetadata) {
            exchange.getResponseHeaders().add("icy-metaint", String.valueOf(META_INTERVAL));
        }
        exchange.sendResponseHeaders(200, 0);
        // The audio is all zero bytes rather than MPEG frames, though the content type says
        // audio/mpeg, so a station's real stream would carry sound here.
        byte[] audio = new byte[META_INTERVAL];
        try (OutputStream out = exchange.getResponseBody()) {
            for (int block = 0; block < MAX_BLOCKS; block++) {
                out.write(audio);
                if (withMetadata) {
                    out.write(metadataBlock(titles.get(name)));
                }
                out.flush();
            }
        } catch (IOException e) {
            // The listener closed the stream.
        }
    }

    /** A length byte (in 16-byte units) and the zero-padded StreamTitle text; one zero byte for none. */
    static byte[] metadataBlock(String title) {
        if (title == null) {
            return new byte[1];
        }
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int units = (text.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }

    @Override
    public void close() {
        server.stop(0);
        executor.shutdownNow();
    }
}
