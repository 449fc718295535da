/*
 * A single-line BoringLayout that draws one string inside a background rectangle, placed left,
 * center or right. create copies the paint's font metrics into a Metrics object. It then builds a
 * center-aligned layout edge pixels wide that ellipsizes at the end, and stores the baseline
 * offset and the text. drawView draws that stored text at the chosen x and the stored baseline.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

public class TextLayout extends BoringLayout {

	private static final float SPACING_MULT = 1.0f;
	private static final float SPACING_ADD = 0;
	private static final int OFFSET_VERTICAL = 0;
	float offsetY;
	float offsetX;
	String textStrKey;
	String textStr;
	private static final Path HIGHT_PATH=null;

	// 画笔
	private static final Paint HIGHT_PAINT=null;

	public TextLayout(CharSequence text, TextPaint paint,
	                  int width, Alignment align, float spacingmult, float spacingadd,
	                  Metrics metrics, boolean includepad, TextUtils.TruncateAt ellipsize,
	                  int ellipsizedWidth) {
		super(text, paint, width, align, spacingmult, spacingadd, metrics, includepad, ellipsize,
				ellipsizedWidth);
	}

	public static TextLayout make(CharSequence text, TextPaint paint,
	                              int width, Alignment align, float spacingmult, float spacingadd,
	                              Metrics metrics, boolean includepad, TextUtils.TruncateAt ellipsize,
	                              int ellipsizedWidth) {
		return new TextLayout(text, paint, width, align, spacingmult, spacingadd, metrics,
				includepad,
				ellipsize, ellipsizedWidth);
	}

	Layout layout;


	private static final int PADDING_TEXT = 3;

	public static TextLayout create(String textStrKey, Rect mBackgroundInitRect, int edge,
	                                TextPaint textPaint) {

		// The metrics come from the paint, not from the text, so line height is the same for every
		// string drawn with this paint.
		Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
		Metrics metrics=new Metrics();
		metrics.ascent=fmi.ascent;
		metrics.bottom=fmi.bottom;
		metrics.top=fmi.top;
		metrics.leading=fmi.leading;
		metrics.descent=fmi.descent;
		TextLayout textLayout = make(textStrKey, textPaint, edge, Alignment.ALIGN_CENTER,
				SPACING_MULT, SPACING_ADD, metrics, true, TextUtils.TruncateAt.END,edge);
			textLayout.offsetY = mBackgroundInitRect.exactCenterY() +
					textLayout.getLineDescent(0);
		textLayout.textStrKey = textStrKey;
		// drawView draws this string with canvas.drawText instead of using the Layout's own draw.
		textLayout.textStr = textLayout.getText().toString();

		return textLayout;
	}


	public String getTextStr() {
		return textStr;
	}


	public void drawView(Canvas canvas, int position) {
		float x;
		switch (position) {
			// Left placement puts the text 3 pixels from the layout's left edge.
			case Gravity.LEFT: {
				x = PADDING_TEXT;
				break;
			}
			// Any other gravity value falls through to center, which uses the line's left edge as
			// placed by the center alignment.
			default:
			case Gravity.CENTER: {
				x = getLineLeft(0);
				break;
			}
			case Gravity.RIGHT: {
				// Right placement measures the full text. A width of 100 with text 40 wide gives x
				// = 100 - 40 - 3 = 57.
				x = getWidth() - getPaint().measureText(getText().toString()) - PADDING_TEXT;
				break;
			}
		}

		// offsetY serves as the baseline, and offsetX is not applied.
		canvas.drawText(getTextStr(), x, offsetY, getPaint());
	}




}
