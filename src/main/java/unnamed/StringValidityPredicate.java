package unnamed;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class StringValidityPredicate implements Predicate<String> {

    @Override
    public boolean test(String s) {
        // The result is whatever IntentSanitizer.Builder.j returns for the string.
        return IntentSanitizer.Builder.j(s);
    }
}
