/*
 * Builds a composite title bar that inflates one layout and keeps references to its left area,
 * close button, title and right area. Callers pick a target with one of the int constants, and
 * each public method switches on that value to hide, fetch, style, label or wire up the matching
 * child. Values that match no case do nothing. The left and right areas each hold an icon button
 * and a text button, and setting text or a background decides which one of the pair is visible.
 * The constructors must get the inflater before initView runs, since initView uses it.
 */
package cn.com.talletia.android.cordova.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.cordova.R;

/**
 * 顶部标题栏控件
 */
public class CordvoaTopBar extends RelativeLayout {

	// 左布局
	private RelativeLayout topBar_leftLayout;
	// 左按钮
	private TextView topBar_leftBtn;
	// 左文字按钮
	private TextView topBar_leftTextBtn;
	// 关闭按钮
	private TextView topBar_closeBtn;
	// 题目
	private TextView topBar_title;
	// 右布局
	private RelativeLayout topBar_rightLayout;
	// 右按钮
	private TextView topBar_rightBtn;
	// 右文字按钮
	private TextView topBar_rightTextBtn;

	/**
	 * These selector values are accepted by every method that targets a child view, but only some
	 * methods handle allViewLogo.
	 */
	public static final int titleLogo = 0;
	public static final int leftBtnLogo = 1;
	public static final int closeLogo = 2;
	public static final int rightBtnLogo = 3;
	public static final int allViewLogo = 4;

	private Context mContext;

	private LayoutInflater mInflater;
	private View view;

	public CordvoaTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		// Must be assigned before initView below, which inflates through it.
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	public CordvoaTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	public CordvoaTopBar(Context context) {
		super(context);
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Inflated with no parent, so the layout root's layout_ attributes are not applied.
		// addView at the end then attaches the tree with default layout parameters.
		view = mInflater.inflate(R.layout.cordvoatopbar_layout, null);
		topBar_leftLayout = (RelativeLayout) view
				.findViewById(R.id.topBar_leftLayout);
		topBar_leftBtn = (TextView) view.findViewById(R.id.topBar_leftBtn);
		topBar_leftTextBtn = (TextView) view
				.findViewById(R.id.topBar_leftTextBtn);
		topBar_closeBtn = (TextView) view.findViewById(R.id.topBar_closeBtn);
		topBar_title = (TextView) view.findViewById(R.id.topBar_title);
		topBar_rightLayout = (RelativeLayout) view
				.findViewById(R.id.topBar_rightLayout);
		topBar_rightBtn = (TextView) view.findViewById(R.id.topBar_rightBtn);
		topBar_rightTextBtn = (TextView) view
				.findViewById(R.id.topBar_rightTextBtn);
		// All children are looked up before this call and kept in the fields, so the methods below
		// act on the inflated tree directly.
		addView(view);
	}

	/**
	 * 指定控件隐藏
	 * 
	 * @param viewLogo
	 */
	public void HiddenView(int viewLogo) {
		// INVISIBLE keeps the hidden child's space, so the other children stay where they are.
		switch (viewLogo) {
		case titleLogo:
			topBar_title.setVisibility(View.INVISIBLE);
			break;
		case leftBtnLogo:
			topBar_leftLayout.setVisibility(View.INVISIBLE);
			break;
		case closeLogo:
			topBar_closeBtn.setVisibility(View.INVISIBLE);
			break;
		case rightBtnLogo:
			topBar_rightLayout.setVisibility(View.INVISIBLE);
			break;
		// Hides the left area, the title and the right area but leaves the close button as it is,
		// then falls into default, which only breaks.
		case allViewLogo:
			topBar_leftLayout.setVisibility(View.INVISIBLE);
			topBar_title.setVisibility(View.INVISIBLE);
			topBar_rightLayout.setVisibility(View.INVISIBLE);
		default:
			break;
		}
	}

	/**
	 * 获取指定的控件
	 * 
	 * @param viewLogo
	 * @return
	 */
	public View getView(int viewLogo) {
		// Stays null for allViewLogo and for unknown values, so callers must check the result.
		View getView = null;
		switch (viewLogo) {
		case titleLogo:
			getView = topBar_title;
			break;
		case leftBtnLogo:
			getView = topBar_leftLayout;
			break;
		case closeLogo:
			getView = topBar_closeBtn;
			break;
		case rightBtnLogo:
			getView = topBar_rightLayout;
			break;
		case allViewLogo:
			break;
		default:
			break;
		}
		return getView;
	}

	/**
	 * 给指定的控件设置背景
	 * 
	 * @param viewLogo
	 * @param ResId
	 */
	public void setViewBackGround(int viewLogo, int ResId) {
		switch (viewLogo) {
		case titleLogo:
			topBar_title.setBackgroundDrawable(getResources().getDrawable(ResId));
			break;
		case leftBtnLogo:
			topBar_leftBtn.setBackgroundDrawable(getResources().getDrawable(ResId));
			topBar_leftTextBtn.setBackgroundDrawable(getResources().getDrawable(ResId));
			// If the text button's text differs from the empty string, the text button is shown
			// and the icon button is hidden with GONE; otherwise the icon button is shown. For
			// example, after setViewText(leftBtnLogo, "Back") the text button stays visible.
			if(!topBar_leftTextBtn.getText().equals("")){
				topBar_leftTextBtn.setVisibility(View.VISIBLE);
				topBar_leftBtn.setVisibility(View.GONE);
			}else{
				topBar_leftTextBtn.setVisibility(View.GONE);
				topBar_leftBtn.setVisibility(View.VISIBLE);
			}
			break;
		// No background is applied to the close button.
		case closeLogo:
			break;
		case rightBtnLogo:
			topBar_rightBtn.setBackgroundDrawable(getResources().getDrawable(ResId));
			topBar_rightTextBtn.setBackgroundDrawable(getResources().getDrawable(ResId));
			if(!topBar_rightTextBtn.getText().equals("")){
				topBar_rightTextBtn.setVisibility(View.VISIBLE);
				topBar_rightBtn.setVisibility(View.GONE);
			}else{
				topBar_rightTextBtn.setVisibility(View.GONE);
				topBar_rightBtn.setVisibility(View.VISIBLE);
			}
			break;
		case allViewLogo:
			// Applies to the inflated root, not to the separate children.
			view.setBackgroundDrawable(getResources().getDrawable(ResId));
		default:
			break;
		}
	}

	/**
	 * 设置事件
	 * 
	 * @param ViewLogo
	 * @param click
	 */
	public void setViewOnClickListener(int ViewLogo, final ButtonOnClick click) {
		// For the left and right sides the listener goes on the whole area, not on the buttons
		// inside it, so a tap anywhere in that area reaches click. A null click still installs a
		// listener that does nothing. allViewLogo installs no listener.
		switch (ViewLogo) {
		case titleLogo:
			topBar_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onClick(v);
					}
				}
			});
			break;
		case leftBtnLogo:
			topBar_leftLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onClick(v);
					}
				}
			});
			break;
		case rightBtnLogo:
			topBar_rightLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onClick(v);
					}
				}
			});
			break;
		case closeLogo:
			topBar_closeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (click != null) {
						click.onClick(v);
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 设置指定的控件的Padding距离
	 * 
	 * @param ViewLogo
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setViewPadding(int ViewLogo, int left, int top,
			int right, int bottom) {
		switch (ViewLogo) {
		case titleLogo:
			topBar_title.setPadding(left, top, right, bottom);
			break;
		case leftBtnLogo:
			topBar_leftLayout.setPadding(left, top, right, bottom);
			break;
		case closeLogo:
			topBar_closeBtn.setPadding(left, top, right, bottom);
			break;
		case rightBtnLogo:
			topBar_rightLayout.setPadding(left, top, right, bottom);
			break;
		case allViewLogo:
		default:
			break;
		}
	}

	/**
	 * 设置指定控件上的Text
	 * 
	 * @param ViewLogo
	 * @param Text
	 */
	public void setViewText(int ViewLogo, String Text) {
		switch (ViewLogo) {
		case titleLogo:
			// Removes the two-character sequence slash followed by n, not a newline character.
			// Text must not be null here, since indexOf is called on it.
			if(Text.indexOf("/n")>=0){
				Text = Text.replace("/n", "");
			}
			int length = Text.length();
			// A title longer than 9 characters is cut to its first 9 plus "...". For example,
			// "ABCDEFGHIJKL" (12 characters) becomes "ABCDEFGHI...", while a title of exactly 9
			// characters is shown whole.
			if(length<=9){
				topBar_title.setText(Text);
			}else{
				String string = Text.substring(0, 9);
				topBar_title.setText(string + "...");
			}
			break;
		case leftBtnLogo:
			// Setting side text always switches that side to its text button and hides the icon
			// button with GONE.
			topBar_leftTextBtn.setText(Text);
			topBar_leftTextBtn.setVisibility(View.VISIBLE);
			topBar_leftBtn.setVisibility(View.GONE);
			break;
		case closeLogo:
			break;
		case rightBtnLogo:
			topBar_rightTextBtn.setText(Text);
			topBar_rightTextBtn.setVisibility(View.VISIBLE);
			topBar_rightBtn.setVisibility(View.GONE);
			break;
		case allViewLogo:
		default:
			break;
		}
	}
	
	/**
	 * 设置指定控件上的Text和drawable
	 * @param ViewLogo
	 * @param Text
	 * @param ResId
	 * @param DrawbleLogo
	 * @param drawble_Padding
	 */
	public void setViewTextAndImage(int ViewLogo, String Text ,int ResId, int DrawbleLogo,
			int drawble_Padding){
		Drawable drawble = null;
		// A missing resource is printed and leaves drawble null. The text is still applied below;
		// only the drawable step is skipped.
		try {
			drawble = getResources().getDrawable(ResId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
			drawble = null;
		}
		if(drawble != null){
			// setCompoundDrawables draws with the drawable's own bounds, which start at zero size,
			// so they are set here to its minimum size. Without this the drawable would not be
			// visible.
			drawble.setBounds(0, 0, drawble.getMinimumWidth(),
					drawble.getMinimumHeight());
		}
		switch (ViewLogo) {
		case titleLogo:
			if(Text.indexOf("/n")>=0){
				Text = Text.replace("/n", "");
			}
			int length = Text.length();
			if(length<=9){
				topBar_title.setText(Text);
			}else{
				String string = Text.substring(0, 9);
				topBar_title.setText(string + "...");
			}
			if(drawble != null){
				topBar_title.setCompoundDrawablePadding(drawble_Padding);
				// DrawbleLogo picks the side: 0 left, 1 top, 2 right, 3 bottom. Any other value
				// still sets the padding but attaches no drawable.
				if (DrawbleLogo == 0) {
					topBar_title.setCompoundDrawables(drawble, null, null, null);
				} else if (DrawbleLogo == 1) {
					topBar_title.setCompoundDrawables(null, drawble,
							null, null);
				} else if (DrawbleLogo == 2) {
					topBar_title.setCompoundDrawables(null, null,
							drawble, null);
				} else if (DrawbleLogo == 3) {
					topBar_title.setCompoundDrawables(null, null, null, drawble);
				}
			}
			break;
		case leftBtnLogo:
			topBar_leftTextBtn.setText(Text);
			topBar_leftTextBtn.setVisibility(View.VISIBLE);
			topBar_leftBtn.setVisibility(View.GONE);
			if(drawble != null){
				topBar_leftTextBtn.setCompoundDrawablePadding(drawble_Padding);
				if (DrawbleLogo == 0) {
					topBar_leftTextBtn.setCompoundDrawables(drawble, null, null, null);
				} else if (DrawbleLogo == 1) {
					topBar_leftTextBtn.setCompoundDrawables(null, drawble,
							null, null);
				} else if (DrawbleLogo == 2) {
					topBar_leftTextBtn.setCompoundDrawables(null, null,
							drawble, null);
				} else if (DrawbleLogo == 3) {
					topBar_leftTextBtn.setCompoundDrawables(null, null, null, drawble);
				}
			}
			break;
		case closeLogo:
			break;
		case rightBtnLogo:
			topBar_rightTextBtn.setText(Text);
			topBar_rightTextBtn.setVisibility(View.VISIBLE);
			topBar_rightBtn.setVisibility(View.GONE);
			if(drawble != null){
				topBar_rightTextBtn.setCompoundDrawablePadding(drawble_Padding);
				if (DrawbleLogo == 0) {
					topBar_rightTextBtn.setCompoundDrawables(drawble, null, null, null);
				} else if (DrawbleLogo == 1) {
					topBar_rightTextBtn.setCompoundDrawables(null, drawble,
							null, null);
				} else if (DrawbleLogo == 2) {
					topBar_rightTextBtn.setCompoundDrawables(null, null,
							drawble, null);
				} else if (DrawbleLogo == 3) {
					topBar_rightTextBtn.setCompoundDrawables(null, null, null, drawble);
				}
			}
			break;
		case allViewLogo:
		default:
			break;
		}
	}

	/**
	 * 给指定控件的字体上色
	 * 
	 * @param ViewLogo
	 * @param color
	 */
	public void setViewTextColor(int ViewLogo, int color) {
		switch (ViewLogo) {
		case titleLogo:
			topBar_title.setTextColor(color);
			break;
		case leftBtnLogo:
			topBar_leftTextBtn.setTextColor(color);
			break;
		case closeLogo:
			topBar_closeBtn.setTextColor(color);
			break;
		case rightBtnLogo:
			topBar_rightTextBtn.setTextColor(color);
			break;
		case allViewLogo:
			// For allViewLogo the colour goes to the left icon button, the title and the right
			// text button. The left text button and the close button keep their colours.
			topBar_leftBtn.setTextColor(color);
			topBar_title.setTextColor(color);
			topBar_rightTextBtn.setTextColor(color);
		default:
			break;
		}
	}

	/**
	 * 修改指定控件的文字大小
	 * 
	 * @param ViewLogo
	 * @param size
	 */
	public void setViewTextSize(int ViewLogo, int size) {
		switch (ViewLogo) {
		case titleLogo:
			// TextView.setTextSize(float) reads the value as scaled pixels (sp).
			topBar_title.setTextSize(size);
			break;
		case leftBtnLogo:
			topBar_leftTextBtn.setTextSize(size);
			break;
		case closeLogo:
			topBar_closeBtn.setTextSize(size);
			break;
		case rightBtnLogo:
			topBar_rightTextBtn.setTextSize(size);
			break;
		case allViewLogo:
			topBar_leftTextBtn.setTextSize(size);
			topBar_closeBtn.setTextSize(size);
			topBar_title.setTextSize(size);
			topBar_rightTextBtn.setTextSize(size);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示右侧按钮
	 */
	public void showRightBtnLogo() {		
		// Only undoes a hide of the right area. It does not choose between the icon button and the
		// text button inside it.
		topBar_rightLayout.setVisibility(View.VISIBLE); 
		
	}

	/**
	 * Callback used by setViewOnClickListener; v is the view the listener was attached to.
	 */
	public interface ButtonOnClick {  
		public void onClick(View v);
	}

}
