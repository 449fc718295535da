/*
 * Static view shortcuts: a dp-to-pixel conversion, typed findViewById casts, and a layout
 * animation that is set up and started on a ViewGroup's children.
 */
package cn.com.talletia.android.app.common.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

public final class ViewHelper {

    private ViewHelper() {
    }

    public static float dip2px(Context context, float dp) {
        // density is pixels per dp, e.g. 2.0 on an xhdpi screen turns 8dp into 16.0px; the result
        // is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, int id) {
        // The cast is unchecked, so a wrong type shows up as ClassCastException where the caller
        // assigns the result.
        return (T) parent.findViewById(id);
    }

    public static GridView findGridView(View parent, int id) {
        return (GridView) parent.findViewById(id);
    }

    public static void setLayoutAnimation(ViewGroup layout, int animationId) {
        // 0 and 0.0F keep the animation's own duration and start all children together.
        setLayoutAnimation(layout, animationId, 0, 0.0F);
    }

    /**
     * Plays the animation on each child; time (ms, 0 keeps the animation's own) and
     * childDelay (a fraction of it) between children.
     */
    public static void setLayoutAnimation(ViewGroup layout, int animationId, int time, float childDelay) {
        android.view.animation.Animation animation = AnimationUtils.loadAnimation(layout.getContext(), animationId);
        if (time > 0) {
            animation.setDuration(time);
        }
        LayoutAnimationController controller = new LayoutAnimationController(animation, childDelay);
        layout.setLayoutAnimation(controller);
        // Setting the controller alone does not animate, so the animation is started here.
        layout.startLayoutAnimation();
    }
}
