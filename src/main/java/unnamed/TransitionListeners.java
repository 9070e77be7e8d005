/*
 * Static helpers that forward a transition's start or end to a TransitionListener through its
 * one-argument onTransitionStart and onTransitionEnd callbacks.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

public final class TransitionListeners {
   public static void notifyTransitionEnd(Transition.TransitionListener transitionListener, @NonNull Transition transition, boolean isReverse) {
      transitionListener.onTransitionEnd(transition);
   }

   public static void notifyTransitionStart(Transition.TransitionListener transitionListener, @NonNull Transition transition, boolean isReverse) {
      transitionListener.onTransitionStart(transition);
   }
}
