// Stand-in for the device's scanner service: not its real client code. See README.md.
package scanner.service.client;

/**
 * A scanner of the device, such as "dcs.scanner.imager".
 */
public class ScannerInfo {
    private final String name;

    public ScannerInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
