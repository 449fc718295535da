/*
 * A plain AppCompatImageView subclass whose three standard view constructors pass straight to the
 * superclass. It adds no drawing or behaviour of its own, so any round shape must come from the
 * image that is set.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {

  public CircleImageView(Context context) {
    super(context);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

  }
}
