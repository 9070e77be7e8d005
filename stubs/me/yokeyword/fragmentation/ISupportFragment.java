// Stand-in for Fragmentation's fragment interface (me.yokeyword.fragmentation.ISupportFragment).
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    SupportFragmentDelegate getSupportDelegate();
}
