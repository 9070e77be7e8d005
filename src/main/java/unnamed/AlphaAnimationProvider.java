package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * animator to fade in the view
 */
public class AlphaAnimationProvider implements AnimatorProvider {

  private static final float DEFAULT_ALPHA = 0f;
  private final float startAlpha;

  public AlphaAnimationProvider() {
    this(DEFAULT_ALPHA);
  }

  /**
   * @param startAlpha the alpha at which the view starts
   */
  public AlphaAnimationProvider(float startAlpha) {
    this.startAlpha = startAlpha;
  }

  @Override
  public Animator[] createAnimators(View view) {
    // Animates from startAlpha to fully opaque. The default start of 0 makes this a fade-in from
    // invisible.
    return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)};
  }
}
