/*
 * Callback for a jump, given the index of the tab it starts from.
 */
package unnamed;

public interface JumpListener {
	public void jump(int fromTabIndex);
}
