package unnamed;

/**
 * An ad request: a session of the network layer.
 */
public interface AdRequest extends AnimationNode {
}
