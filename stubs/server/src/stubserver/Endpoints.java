// Stand-in server (stands in for the app's own web servers): one part's endpoints.
package stubserver;

/**
 * A part's endpoints: a class {@code stubserver.parts.<Part>Endpoints} with a public no-arg
 * constructor, named in {@link StubServer#PARTS}, whose {@code register} adds its routes.
 */
public interface Endpoints {
    void register(StubServer server);
}
