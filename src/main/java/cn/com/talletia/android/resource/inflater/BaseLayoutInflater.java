/*
 * Inflates layouts whose tags use bare class names by trying the android.widget, android.webkit
 * and android.app packages in turn, then the platform's own fallback. from wraps the Context's
 * standard inflater, and cloneInContext keeps this class, so inflaters derived from it search the
 * same packages.
 */
package cn.com.talletia.android.resource.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A layout inflater for plug-in services: finds bare view names in android.widget,
 * android.webkit and android.app.
 */
public class BaseLayoutInflater extends LayoutInflater {

    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

    protected BaseLayoutInflater(Context context) {
        super(context);
    }

    protected BaseLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    public static BaseLayoutInflater from(Context context) {
        return new BaseLayoutInflater(LayoutInflater.from(context), context);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new BaseLayoutInflater(this, newContext);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // The order matters: for a bare name such as WebView the widget package fails first, and
        // then android.webkit.WebView is created.
        for (String prefix : PREFIXES) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return super.onCreateView(name, attrs);
    }
}
