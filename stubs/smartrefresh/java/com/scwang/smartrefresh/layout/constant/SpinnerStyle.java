/* Stand-in for SmartRefreshLayout 1.x's spinner styles: each stands for the served 2.x style of its ordinal, which SmartRefreshLayout hands the 2.x kernel. */
package com.scwang.smartrefresh.layout.constant;

public class SpinnerStyle extends com.scwang.smart.refresh.layout.constant.SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    public static final SpinnerStyle Scale = new SpinnerStyle(1, true, true);
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2, false, false);
    public static final SpinnerStyle FixedFront = new SpinnerStyle(3, true, false);
    public static final SpinnerStyle MatchLayout = new SpinnerStyle(4, true, false);

    protected SpinnerStyle(int ordinal, boolean front, boolean scale) {
        super(ordinal, front, scale);
    }
}
