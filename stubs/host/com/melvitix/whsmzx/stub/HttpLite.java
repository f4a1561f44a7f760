package com.melvitix.whsmzx.stub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the backend stand-in: a minimal HTTP/1.1 server on a loopback socket (keep-alive,
 * Content-Length and chunked request bodies, Expect: 100-continue).
 *
 * <p>It is used instead of com.sun.net.httpserver.HttpServer because that server rewrites every
 * response header name as "Xxxx-yyyy" ("Set-cookie"), while the app's NetworkRequestTask.saveCookies
 * looks for the name "Set-Cookie" exactly: the app would never keep its session cookie. Here
 * header names go out as written.
 */
final class HttpLite {

    /** One request. Header names are matched case-insensitively. */
    static final class Request {
        final String method;
        /** The path without the query, not decoded. */
        final String path;
        /** The raw query string, or null. */
        final String query;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];

        Request(String method, String target) {
            this.method = method;
            int q = target.indexOf('?');
            this.path = q < 0 ? target : target.substring(0, q);
            this.query = q < 0 ? null : target.substring(q + 1);
        }

        String header(String name) {
            return headers.get(name);
        }
    }

    /** One response; headers go out in the order added, names as written. */
    static final class Response {
        int status = 200;
        final List<String[]> headers = new ArrayList<>();
        byte[] body = new byte[0];

        Response header(String name, String value) {
            headers.add(new String[] {name, value});
            return this;
        }

        static Response of(int status, String contentType, byte[] body) {
            Response r = new Response();
            r.status = status;
            r.body = body;
            r.header("Content-Type", contentType);
            return r;
        }
    }

    interface Handler {
        Response handle(Request request) throws IOException;
    }

    private static final int IDLE_TIMEOUT_MS = 30000;
    private static final int MAX_LINE = 16384;

    private final ServerSocket socket;
    private final Handler handler;
    private final ExecutorService pool;
    private volatile boolean running = true;

    HttpLite(int port, Handler handler) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.handler = handler;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::acceptLoop);
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serveConnection(s));
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void serveConnection(Socket s) {
        try (Socket conn = s) {
            conn.setSoTimeout(IDLE_TIMEOUT_MS);
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = conn.getOutputStream();
            while (running) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split(" ");
                if (parts.length != 3) {
                    // A request line that does not split on single spaces into exactly three parts
                    // gets a 400 reply, and the connection is then closed rather than read
                    // further.
                    write(out, Response.of(400, "text/plain", "bad request line".getBytes(StandardCharsets.UTF_8)), false, false);
                    return;
                }
                Request req = new Request(parts[0], parts[1]);
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        String name = h.substring(0, colon).trim();
                        String value = h.substring(colon + 1).trim();
                        String old = req.headers.get(name);
                        req.headers.put(name, old == null ? value : old + ("cookie".equalsIgnoreCase(name) ? "; " : ", ") + value);
                    }
                }
                if ("100-continue".equalsIgnoreCase(req.header("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                req.body = readBody(in, req);
                boolean keepAlive = parts[2].equals("HTTP/1.1")
                        ? !"close".equalsIgnoreCase(req.header("Connection"))
                        : "keep-alive".equalsIgnoreCase(req.header("Connection"));
                Response resp;
                try {
                    resp = handler.handle(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    resp = Response.of(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                write(out, resp, keepAlive, "HEAD".equals(req.method));
                if (!keepAlive) {
                    return;
                }
            }
        } catch (SocketTimeoutException | SocketException e) {
            // idle keep-alive connection closed, or the client went away
        } catch (IOException e) {
            if (running) {
                e.printStackTrace();
            }
        }
    }

    private static byte[] readBody(InputStream in, Request req) throws IOException {
        if ("chunked".equalsIgnoreCase(req.header("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    throw new IOException("truncated chunked body");
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                if (size == 0) {
                    while (true) {
                        String trailer = readLine(in);
                        // Trailer fields after the last chunk are read and dropped, so they never
                        // reach the request's headers or the handler.
                        if (trailer == null || trailer.isEmpty()) {
                            break;
                        }
                    }
                    return body.toByteArray();
                }
                body.write(readExactly(in, size));
                readLine(in);
            }
        }
        String len = req.header("Content-Length");
        return len == null ? new byte[0] : readExactly(in, Integer.parseInt(len.trim()));
    }

    private static byte[] readExactly(InputStream in, int n) throws IOException {
        byte[] b = in.readNBytes(n);
        if (b.length != n) {
            throw new IOException("truncated body");
        }
        return b;
    }

    /** A line without its CR LF (ISO-8859-1), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
            if (line.size() > MAX_LINE) {
                throw new IOException("line too long");
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void write(OutputStream out, Response r, boolean keepAlive, boolean head) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        for (String[] h : r.headers) {
            sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
        }
        // Content-Length always comes from the whole body and follows the handler's own headers,
        // so a handler cannot send a chunked or streamed response.
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        sb.append("Connection: ").append(keepAlive ? "keep-alive" : "close").append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!head) {
            out.write(r.body);
        }
        out.flush();
    }

    /**
     * Only these four statuses get their standard HTTP reason phrase; any other status, such as
     * 302 or 403, goes out with the phrase Unknown.
     */
    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 500: return "Internal Server Error";
            default: return "Unknown";
        }
    }
}
