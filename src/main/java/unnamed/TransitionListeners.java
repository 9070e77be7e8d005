package unnamed;

import androidx.annotation.NonNull;
import androidx.transition.Transition;

public final class TransitionListeners {
   /**
    * The boolean is ignored; both helpers forward to the one-argument listener callback.
    */
   public static void notifyTransitionEnd(Transition.TransitionListener transitionListener, @NonNull Transition transition, boolean z) {
      transitionListener.onTransitionEnd(transition);
   }

   public static void notifyTransitionStart(Transition.TransitionListener transitionListener, @NonNull Transition transition, boolean z) {
      transitionListener.onTransitionStart(transition);
   }
}
