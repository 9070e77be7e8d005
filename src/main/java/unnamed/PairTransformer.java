/*
 * Maps an AnimationNode and a NetResult to a NetResult.
 */
package unnamed;

public interface PairTransformer {

  NetResult transform(AnimationNode original, NetResult result);

}
