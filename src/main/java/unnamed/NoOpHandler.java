/*
 * Offers a static hook that accepts a scan callback and ignores it.
 */
package unnamed;

public final class NoOpHandler {
    public static void onEvent(BaseScannerView.ScanCallback bScanCallback) {}
}
