// Stand-in for the device's scanner service: not its real client code. See README.md.
package scanner.service.client;

import android.content.Context;

import scanner.service.WedgeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to the scanner service; here the in-memory ScannerService of this process.
 */
public class AidcManager {

    public interface CreateCallback {
        void onCreated(AidcManager aidcManager);
    }

    private AidcManager() {
    }

    /**
     * Hands a connected manager to the callback.
     */
    public static void create(Context context, CreateCallback callback) {
        callback.onCreated(new AidcManager());
    }

    public WedgeMessage sendRequest(WedgeMessage request) {
        return ScannerService.handle(request);
    }

    /**
     * The scanners of the device.
     */
    public List<ScannerInfo> listScanners() {
        List<ScannerInfo> scanners = new ArrayList<>();
        for (String name : ScannerService.scanners()) {
            scanners.add(new ScannerInfo(name));
        }
        return scanners;
    }
}
