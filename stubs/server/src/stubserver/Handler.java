// Stand-in server (stands in for the app's own web servers): answers one route.
package stubserver;

/**
 * Computes the answer to a request. It returns the body: a String (sent as JSON when it starts
 * with '{' or '[', as XML when it starts with '<', else as plain text), a Map or List (written as
 * JSON), byte[] (a file: PNG, JPEG or GIF by its first bytes, else octets), a {@link Reply} (status
 * and content type set by the handler), or null (404).
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request request) throws Exception;
}
