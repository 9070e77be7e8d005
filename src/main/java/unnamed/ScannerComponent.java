package unnamed;

/**
 * A code scanner: BaseScannerView is one; its camera controls are in FlashController.
 */
public interface ScannerComponent {
}
