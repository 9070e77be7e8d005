/*
 * Declares an empty function-type marker that is contravariant in P and covariant in its result Q.
 */
package unnamed

interface PairedCallback<in P, out Q> : Function<Q> {

}
