package unnamed;

/**
 * A request session of the network layer.
 */
public interface AnimationNode {
    boolean isValid();
}
