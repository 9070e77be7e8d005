/*
 * Combines SelectRegistration and SegmentCancelHandler into one internal interface type.
 */
package unnamed

internal interface SelectRegistrationHandle<R> : SelectRegistration<R>, SegmentCancelHandler
