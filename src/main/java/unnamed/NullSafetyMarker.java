/*
 * Carries Retrofit's EverythingIsNonNull annotation and declares no members.
 */
package unnamed;

import retrofit2.internal.EverythingIsNonNull;

@EverythingIsNonNull
interface NullSafetyMarker {
}
