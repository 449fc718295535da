/*
 * Builds a menu entry in code: a horizontal, centered row that holds an icon followed by a text
 * label on a menu_item_bg background. The constructor creates and adds both children, and the
 * setters afterwards only change those two children.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.talletia.ztetoutiao.R

class MenuItemView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attr, defStyle){
    private lateinit var mTextView: TextView
    private lateinit var mImageView: ImageView

    init {
        // The icon sits left of the text.
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        setBackground(ContextCompat.getDrawable(context, R.drawable.menu_item_bg))
        mTextView = TextView(context)
        var params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.title_text_color))
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // No spacing is added, but each line is 1.1 times its normal height; single-line mode is
        // off so long labels wrap.
        mTextView.setLineSpacing(0f, 1.1f)
        mTextView.setSingleLine(false)
        mTextView.gravity = Gravity.CENTER
        mTextView.setLayoutParams(params);

        mImageView = ImageView(context)
        mImageView.setImageResource(R.drawable.ic_close_32) // default close
        params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // A 2dp gap on the icon's right keeps it apart from the text.
        params.rightMargin = dp2px(context, 2f)
        mImageView.setLayoutParams(params);

        // Explicit indices fix the child order, with the icon at 0 and the text at 1.
        addView(mImageView, 0)
        addView(mTextView, 1);
        mImageView.visibility = View.VISIBLE
        val padding = dp2px(context, 5f)
        setPadding(padding, padding, padding, padding)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setIconVisible(visible: Boolean){
        // GONE rather than INVISIBLE, so a hidden icon takes no space and the text is centered on
        // its own.
        if (visible) mImageView.visibility = View.VISIBLE
        else mImageView.visibility = View.GONE
    }

    fun setIconRes(@DrawableRes iconRes: Int){
        mImageView.setImageResource(iconRes)
    }

    fun setText(text: String) {
        mTextView.setText(text)
        Log.d("TAG", "childCount=$childCount")
    }

    /**
     * Takes a resolved color int, not a resource id as used in the constructor.
     */
    fun setTextColor(colorInt: Int){
        mTextView.setTextColor(colorInt)
    }


}
