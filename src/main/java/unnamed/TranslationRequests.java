/*
 * Static helper that returns a new, unbuilt ViewTranslationRequest.Builder for the given
 * AutofillId and virtualHashCode.
 */
package unnamed;

import android.view.autofill.AutofillId;
import android.view.translation.ViewTranslationRequest;

public final class TranslationRequests {
    public static ViewTranslationRequest.Builder createBuilder(AutofillId autofillId,
            long virtualHashCode) {
        return new ViewTranslationRequest.Builder(autofillId, virtualHashCode);
    }
}
