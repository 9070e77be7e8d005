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
    return IntentSanitizer.Builder.k(this.pattern, (Uri)obj);
  }

  @Override
  public Predicate and(Predicate other) {
    return uh2.a(this, other);
  }

  @Override
  public Predicate negate() {
    return uh2.b(this);
  }

  @Override
  public Predicate or(Predicate other) {
    return uh2.c(this, other);
  }
}
