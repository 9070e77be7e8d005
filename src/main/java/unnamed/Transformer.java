/*
 * RequestExecutor with type arguments AdRequestParams3 and ErrorHolder; it adds no members of its
 * own.
 */
package unnamed;

public interface Transformer extends RequestExecutor<AdRequestParams3, ErrorHolder> {
}
