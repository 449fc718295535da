/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not on Maven Central): a
 * fragment that a SupportActivity shows, told when it becomes visible or hidden and asked first
 * about the back key.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    boolean isSupportVisible();

    void onSupportVisible();

    void onSupportInvisible();

    /** True when the fragment handled the back key itself. */
    boolean onBackPressedSupport();
}
