/*
 * Callback that builds the Animator objects to run on a given View.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
