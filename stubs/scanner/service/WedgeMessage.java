// Stand-in for the device's scanner service: not its real client code. See README.md.
package scanner.service;

/**
 * A request to the scanner service or its response, as JSON text.
 */
public class WedgeMessage {
    public final String payload;

    public WedgeMessage(String payload) {
        this.payload = payload;
    }
}
