/*
 * Final class whose only constructor is private, so nothing outside can instantiate it.
 */
package unnamed;

/**
 * 不可实例化类
 */
public final class NoInstanceHolder {

    private NoInstanceHolder() {
    }
}
