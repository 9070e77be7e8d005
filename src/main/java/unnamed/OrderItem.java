package unnamed;

/**
 * One splash-ad order of a load result.
 */
public interface OrderItem {
}
