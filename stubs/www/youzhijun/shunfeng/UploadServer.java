/*
 * Serves one HTTP endpoint on a free local port, started in the constructor and reported by
 * baseUrl. A POST to /app/image/upload has its whole body read, and the photo_img part is found by
 * scanning for the multipart boundary. That part is written to a new file in a temporary
 * directory, and the file's name is sent back as the id. Calling stop ends the server at once.
 */
package www.youzhijun.shunfeng;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the app's image server (not to be had here): takes the multipart POST at
 * {@code <base>image/upload}, stores the {@code photo_img} file and answers {"id": name}; a POST
 * without that part gets {"errmsg": ...} with status 400. Runs on 127.0.0.1 only.
 */
public class UploadServer {
    private final HttpServer server;
    public final File storeDir;

    public UploadServer() throws IOException {
        storeDir = Files.createTempDirectory("uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/image/upload", this::upload);
        server.start();
    }

    /** The base URL that ApiConfig.BASE_URL is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        byte[] file = null;
        int b = type == null ? -1 : type.indexOf("boundary=");
        if ("POST".equals(exchange.getRequestMethod()) && b >= 0) {
            file = part(body, ("--" + type.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1));
        }
        String answer;
        int status;
        if (file == null) {
            status = 400;
            answer = "{\"errmsg\":\"no photo_img part\"}";
        } else {
            File stored = File.createTempFile("img", ".jpg", storeDir);
            try (OutputStream out = new FileOutputStream(stored)) {
                out.write(file);
            }
            status = 200;
            answer = "{\"id\":\"" + stored.getName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The content of the part named photo_img, or null. */
    private static byte[] part(byte[] body, byte[] boundary) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"photo_img\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
