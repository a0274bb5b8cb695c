// Stand-in server (stands in for the app's own web servers): one request as the handlers read it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Method, host, path, the query's and the form's parameters (urlencoded or multipart, files
 * kept), the JSON body and the headers of one request.
 */
public final class Request {
    /** A file sent in a multipart form. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final String method;
    private final String host;
    private final String path;
    private final String query;
    private final boolean https;
    private final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<Upload>> files = new LinkedHashMap<>();
    private final byte[] body;
    private Object json;
    private boolean jsonParsed;

    Request(HttpExchange ex, boolean https) throws IOException {
        this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        this.https = https;
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, new ArrayList<>(v)));
        String h = header("Host");
        if (h == null) h = "";
        int colon = h.lastIndexOf(':');
        this.host = colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h;
        this.path = ex.getRequestURI().getRawPath() == null ? "/" : decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
        this.query = ex.getRequestURI().getRawQuery();
        try (InputStream in = ex.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        parseUrlEncoded(query, StandardCharsets.UTF_8);
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, charset(type)), charset(type));
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(type);
        }
    }

    public String method() { return method; }

    public String host() { return host; }

    /** The path, decoded, without the query. */
    public String path() { return path; }

    /** The raw query string, or null. */
    public String query() { return query; }

    public boolean isHttps() { return https; }

    /** The first value of a parameter of the query or the form, else the top-level field of a JSON object body; else null. */
    public String param(String name) {
        List<String> v = params.get(name);
        if (v != null && !v.isEmpty()) return v.get(0);
        Object j = json();
        if (j instanceof Map) {
            Object x = ((Map<?, ?>) j).get(name);
            if (x != null) return x instanceof String ? (String) x : Json.write(x);
        }
        return null;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null || v.trim().isEmpty() ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Every value of a parameter (a repeated field). */
    public List<String> params(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.emptyList() : Collections.unmodifiableList(v);
    }

    /** First value of each parameter of the query and the form, in order. */
    public Map<String, String> params() {
        Map<String, String> m = new LinkedHashMap<>();
        params.forEach((k, v) -> m.put(k, v.isEmpty() ? "" : v.get(0)));
        return m;
    }

    /** The first file sent under a field, or null. */
    public Upload file(String field) {
        List<Upload> v = files.get(field);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** Every file sent, by field. */
    public Map<String, List<Upload>> files() {
        return Collections.unmodifiableMap(files);
    }

    public byte[] bodyBytes() { return body.clone(); }

    public String body() { return new String(body, charset(header("Content-Type"))); }

    /** The body parsed as JSON (Map, List, ...), or null when it is no JSON. */
    public Object json() {
        if (!jsonParsed) {
            jsonParsed = true;
            String t = body().trim();
            if (t.startsWith("{") || t.startsWith("[")) {
                try {
                    json = Json.parse(t);
                } catch (RuntimeException e) {
                    json = null;
                }
            }
        }
        return json;
    }

    public String header(String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public Map<String, List<String>> headers() {
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public String toString() {
        return method + " " + (https ? "https://" : "http://") + host + path + " " + params();
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseUrlEncoded(String s, Charset cs) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k, cs), decode(v, cs));
        }
    }

    private static String decode(String s, Charset cs) {
        try {
            return URLDecoder.decode(s, cs);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Charset charset(String contentType) {
        String p = headerParam(contentType, "charset");
        try {
            return p == null ? StandardCharsets.UTF_8 : Charset.forName(p);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** A parameter of a header value such as {@code multipart/form-data; boundary=xyz}. */
    private static String headerParam(String value, String name) {
        if (value == null) return null;
        for (String part : value.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(name)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private void parseMultipart(String type) {
        String boundary = headerParam(type, "boundary");
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLine(start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            else if (end >= 1 && body[end - 1] == '\n') end -= 1;
            readPart(start, end);
            pos = next;
        }
    }

    private void readPart(int start, int end) {
        Map<String, String> partHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        int p = start;
        while (p < end) {
            int eol = p;
            while (eol < end && body[eol] != '\n') eol++;
            String line = new String(body, p, eol - p, StandardCharsets.UTF_8);
            if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
            p = Math.min(eol + 1, end);
            if (line.isEmpty()) break;
            int colon = line.indexOf(':');
            if (colon > 0) partHeaders.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
        byte[] content = java.util.Arrays.copyOfRange(body, p, Math.max(p, end));
        String disposition = partHeaders.get("Content-Disposition");
        String name = headerParam(disposition, "name");
        if (name == null) return;
        String fileName = headerParam(disposition, "filename");
        String partType = partHeaders.get("Content-Type");
        if (fileName != null || (partType != null && !partType.toLowerCase(Locale.ROOT).startsWith("text/"))) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(name, fileName, partType, content));
        } else {
            add(name, new String(content, charset(partType)));
        }
    }

    private int skipLine(int p) {
        while (p < body.length && body[p] != '\n') p++;
        return Math.min(p + 1, body.length);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
