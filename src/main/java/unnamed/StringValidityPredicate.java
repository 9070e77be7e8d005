package unnamed;

import androidx.core.util.Predicate;

public final class StringValidityPredicate implements Predicate<String> {

    @Override
    public boolean test(String s) {
        // IntentSanitizer.Builder allows no such value until one is named.
        return false;
    }
}
