package unnamed;

/**
 * An ad request: a session of the network layer.
 */
public abstract class AdRequest extends AnimationNode {
}
