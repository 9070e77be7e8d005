/*
 * Accepts a Uri only when its authority equals the stored pattern exactly, a case-sensitive match.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class UriMatchPredicate implements Predicate {
  public final String pattern;

  public UriMatchPredicate(String str) {
    pattern = str;
  }

  @Override
  public final boolean test(Object obj) {
    // The argument must be a Uri, or a ClassCastException is thrown. A Uri with a null authority
    // yields false, but a null pattern throws NullPointerException.
    return this.pattern.equals(((Uri)obj).getAuthority());
  }

  @Override
  public Predicate and(Predicate other) {
    return Predicate.super.and(other);
  }

  @Override
  public Predicate negate() {
    return Predicate.super.negate();
  }

  @Override
  public Predicate or(Predicate other) {
    return Predicate.super.or(other);
  }
}
