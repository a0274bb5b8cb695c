// Stand-in server (stands in for the app's own web servers): an answer with its own status/type.
package stubserver;

import java.nio.charset.StandardCharsets;

/** An answer whose status or content type the handler sets itself. */
public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    public static Reply text(int status, String contentType, String body) {
        return new Reply(status, contentType, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply json(Object value) {
        return text(200, "application/json; charset=utf-8", Json.write(value));
    }

    public static Reply status(int status, String message) {
        return text(status, "text/plain; charset=utf-8", message);
    }

    /** Picks the content type of a handler's return value (see {@link Handler}). */
    static Reply of(Object value) {
        if (value instanceof Reply) return (Reply) value;
        if (value == null) return status(404, "no answer");
        if (value instanceof byte[]) {
            byte[] b = (byte[]) value;
            return new Reply(200, fileType(b), b);
        }
        if (value instanceof CharSequence) {
            String s = value.toString();
            String t = s.trim();
            String type = t.startsWith("{") || t.startsWith("[") ? "application/json; charset=utf-8"
                    : t.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
            return text(200, type, s);
        }
        return json(value);
    }

    private static String fileType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }
}
