/*
 * Builds one settings-style row: an optional title with a left icon, then either read-only text or
 * an editable field, a count on the right and a bottom line. Each constructor first has initAttrs
 * copy XML attributes (or defaults) into fields, then has initView inflate task_item_layout into
 * this layout and push those fields onto the child views, so initView relies on initAttrs having
 * run. The taskEdit flag picks which content view is shown, and only that view gets the top and
 * bottom spacing. The public setters later change the child views directly, and two of them also
 * update their visibility flag.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.DensityUtil;

/**
 * 任务界面中，点击控件的公用样式布局
 * 主要适用于，标题title+text内容样式的控件
 *
 * 标题包含一个图标，标题描述有字体大小、字体颜色、宽度
 *
 * 内容描述，有字体大小、字体颜色、单行多行
 *
 * 可编辑的内容，字体大小，字体颜色
 *              最大行数、最大字符数
 *
 * 右侧的描述数量，有字体大小，字体颜色
 *
 */
public class TaskItemLayout extends RelativeLayout {

	/**
	 * Given in sp and turned into pixels once in initAttrs. The three colours below are opaque
	 * ARGB defaults.
	 */
	private final float DEFAULT_TEXT_SIZE = 14;
	private final int DEFAULT_TEXT_COLOR_TITLE = 0xFF6B6B6B;
    private final int DEFAULT_TEXT_COLOR_CONTENT = 0xFF313B40;
	private final int DEFAULT_TEXT_COLOR_COUNT = 0xFF6B6B6B;

	/**根布局的padding*/
    private int taskPaddingLeft;
    private int taskPaddingRight;
    /**
     * Top and bottom are not used as root padding; initView turns them into margins on whichever
     * content view is shown.
     */
    private int taskPaddingTop;
    private int taskPaddingBottom;

    /**标题的图标、padding*/
    private Drawable taskIcon;
    private int taskIconPadding;

    /**标题属性*/
    int titleWidth;
	String titleText;
	/**
	 * Holds pixels, not sp, so every size is later applied with COMPLEX_UNIT_PX.
	 */
	int titleTextSize;
	int titleTextColor;
	boolean taskTitleHide;

    /**内容属性*/
    String contentText;
    int contentTextSize;
    int contentTextColor;
    boolean contentTextSingleLine;

    int editTextSize;
    int editTextColor;
    int editLines = 1;
    /**
     * 0 (the default) means no length filter is installed.
     */
    int taskEditMaxLength;
    /**是否可编辑*/
    boolean taskEdit;

    /**数量属性*/
    String countText;
    int countTextSize;
    int countTextColor;
    boolean countVisible;

    /**底部线属性*/
    boolean bottomLineVisible;

    private Context context;
	/**
	 * Looked up by id in initView from the inflated layout; the setters and getters below assume
	 * each id is present there.
	 */
	TextView tv_title;
	TextView tv_content;
	TextView tv_count;
	EditText et_content;
	View v_bottomLine;

	/**
	 * Passes 0 as defStyleAttr, so only the XML attributes and the theme supply values.
	 */
	public TaskItemLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        // Must come before initView, which reads every field set here.
        initAttrs(attrs, 0);
        initView();
	}


    public TaskItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化属性，将所有属性添加默认值
     */
    private void initAttrs(AttributeSet attrs, int defStyleAttr) {

        // The (int) cast drops any fraction of the converted size.
        int defaultSize = (int) DensityUtil.sp2px(DEFAULT_TEXT_SIZE);
        // defStyleRes is 0, so no fallback style resource is consulted; the array must be recycled
        // after the last read.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.TaskItemLayout, defStyleAttr, 0);

        //可编辑内容
        taskEdit = ta.getBoolean(R.styleable.TaskItemLayout_taskEdit, false);
        // getDimensionPixelOffset truncates to whole pixels; each side defaults to 10dp.
        taskPaddingLeft = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskPaddingLeft, DensityUtil.dp2px(10));
        taskPaddingRight = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskPaddingRight, DensityUtil.dp2px(10));
        taskPaddingTop = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskPaddingTop, DensityUtil.dp2px(10));
        taskPaddingBottom = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskPaddingBottom, DensityUtil.dp2px(10));

        //标题属性
        taskIcon = ta.getDrawable(R.styleable.TaskItemLayout_taskIcon);
        taskIconPadding = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskPaddingBottom, DensityUtil.dp2px(3));
        titleWidth = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskTitleWidth, DensityUtil.dip2px(80));
        titleText = ta.getString(R.styleable.TaskItemLayout_taskTitleText);
        // An XML value such as 16sp is read here already converted to pixels.
        titleTextSize = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskTitleTextSize, defaultSize);
        titleTextColor = ta.getColor(R.styleable.TaskItemLayout_taskTitleTextColor, DEFAULT_TEXT_COLOR_TITLE);
        taskTitleHide = ta.getBoolean(R.styleable.TaskItemLayout_taskTitleHide, false);

        //内容描述
        contentText = ta.getString(R.styleable.TaskItemLayout_taskTxtText);
        contentTextSize = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskTxtTextSize, defaultSize);
        contentTextColor = ta.getColor(R.styleable.TaskItemLayout_taskTxtTextColor, DEFAULT_TEXT_COLOR_CONTENT);
        contentTextSingleLine = ta.getBoolean(R.styleable.TaskItemLayout_taskTxtSingleLine, false);

        //可编辑的内容
        editTextSize = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskEditTextSize, defaultSize);
        editTextColor = ta.getColor(R.styleable.TaskItemLayout_taskEditTextColor, DEFAULT_TEXT_COLOR_CONTENT);
        // 1 keeps the field single-line; any other value takes the multi-line branch in initView.
        editLines = ta.getInt(R.styleable.TaskItemLayout_taskEditLines, 1);
        taskEditMaxLength = ta.getInt(R.styleable.TaskItemLayout_taskEditMaxLength, 0);

        //右侧数量
        countText = ta.getString(R.styleable.TaskItemLayout_taskCountText);
        countTextSize = ta.getDimensionPixelOffset(R.styleable.TaskItemLayout_taskCountTextSize, defaultSize);
        countTextColor = ta.getColor(R.styleable.TaskItemLayout_taskCountTextColor, DEFAULT_TEXT_COLOR_COUNT);
        // Count and bottom line are shown unless the XML turns them off.
        countVisible = ta.getBoolean(R.styleable.TaskItemLayout_taskCountVisible, true);

        //底部线
        bottomLineVisible = ta.getBoolean(R.styleable.TaskItemLayout_taskBottomLineVisible, true);
        // Returns the array to the pool; no attribute may be read after this.
        ta.recycle();
    }

    /**
     * 初始化view，将界面展示在View上
     */
    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the children are added to this layout and root is this layout
        // itself.
        View root = inflater.inflate(R.layout.task_item_layout, this,true);
		tv_title = root.findViewById(R.id.tv_title);
        tv_content = root.findViewById(R.id.tv_content);
        et_content = root.findViewById(R.id.et_content);
        tv_count = root.findViewById(R.id.tv_count);
        v_bottomLine = root.findViewById(R.id.v_bottomLine);

        // Exactly one of the two content views is shown, chosen by taskEdit.
        tv_content.setVisibility(taskEdit ? GONE : VISIBLE);
        et_content.setVisibility(taskEdit ? VISIBLE : GONE);
        tv_count.setVisibility(countVisible ? VISIBLE : GONE);
        v_bottomLine.setVisibility(bottomLineVisible ? VISIBLE : GONE);
        tv_title.setVisibility(taskTitleHide ? GONE : VISIBLE);

        /*标题*/
        tv_title.setCompoundDrawablesWithIntrinsicBounds(taskIcon, null, null, null);
        tv_title.setCompoundDrawablePadding(taskIconPadding);
        tv_title.setText(titleText);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
        tv_title.setTextColor(titleTextColor);
        tv_title.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // The cast holds because the title's parent is this RelativeLayout. Changing width in
        // place works without requestLayout because no layout pass has happened yet.
        RelativeLayout.LayoutParams titleParams = (LayoutParams) tv_title.getLayoutParams();
        titleParams.width = titleWidth;

        /*内容描述*/
        tv_content.setText(contentText);
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
        tv_content.setTextColor(contentTextColor);
        tv_content.setSingleLine(contentTextSingleLine);
        // These limits come after setSingleLine, so they are the ones left in place; multi-line
        // text shows between 1 and 4 lines.
        tv_content.setMinLines(1);
        tv_content.setMaxLines(4);

        /*可编辑的内容*/
        et_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
        et_content.setTextColor(editTextColor);
        // For example, editLines 3 gives top-aligned text, at most 3 lines and 10dp of vertical
        // padding.
        if(editLines == 1){
            et_content.setSingleLine(true);
        }else{
            int topPadding = DensityUtil.dp2px(10);
            // This replaces the whole input type with multi-line text.
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            et_content.setGravity(Gravity.TOP);
            et_content.setSingleLine(false);
            et_content.setHorizontallyScrolling(false);
            et_content.setMaxLines(editLines);
            // Also sets left and right padding to 0, replacing the field's own background padding.
            et_content.setPadding(0, topPadding, 0, topPadding);
        }
        // For example, 50 truncates typed or pasted text beyond 50 characters; setFilters replaces
        // any filters already set.
        if (taskEditMaxLength > 0) {
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(taskEditMaxLength);
            InputFilter[] filters = {lengthFilter};
            et_content.setFilters(filters);
        }

        /*右侧数量*/
        tv_count.setText(countText);
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX,countTextSize);
        tv_count.setTextColor(countTextColor);

        // The root has zero vertical padding (see below), so these margins alone give the row its
        // height above and below the content.
        if(taskEdit){
            LayoutParams editParams = (LayoutParams) et_content.getLayoutParams();
            editParams.topMargin = taskPaddingTop;
            editParams.bottomMargin = taskPaddingBottom;
        } else {
            LayoutParams contentViewParams = (LayoutParams) tv_content.getLayoutParams();
            contentViewParams.topMargin = taskPaddingTop;
            contentViewParams.bottomMargin = taskPaddingBottom;
        }
        setPadding(taskPaddingLeft, 0, taskPaddingRight, 0);
        // Runs after super has applied any XML background, so the white colour always replaces it.
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Changes only the view; titleText keeps its value from initAttrs.
     */
    public void setTitle(String title){
	    tv_title.setText(title);
    }

	public void setContentText(String text){
		tv_content.setText(text);
	}

	/**
	 * setText goes through the length filter, so text longer than taskEditMaxLength is cut short.
	 */
	public void setContentEdit(String text){
		et_content.setText(text);
	}

	public void setCount(String count){
		tv_count.setText(count);
	}

    /**
     * Expects a View visibility constant; INVISIBLE and GONE both record false.
     */
    public void setBottomLineVisible(int bottomVisible){
        bottomLineVisible = bottomVisible == VISIBLE;
        v_bottomLine.setVisibility(bottomVisible);
    }

	public void setCountText(String count){
		tv_count.setText(count);
	}

	/**
	 * The parameter hides the boolean field, so this.countVisible is needed to store it.
	 */
	public void setCountVisible(int countVisible){
		this.countVisible = countVisible == VISIBLE;
		tv_count.setVisibility(countVisible);
	}

	/**
	 * Replaces the stored icon as well, at its intrinsic size.
	 */
	public void setIcon(Drawable iconDrawable){
        taskIcon = iconDrawable;
        tv_title.setCompoundDrawablesWithIntrinsicBounds(taskIcon, null, null, null);
    }

    /**
     * Calls made through these views are not mirrored in the fields.
     */
    public TextView getTitleView(){
        return tv_title;
    }

    public TextView getcontentViewTv(){
        return tv_content;
    }

    public EditText getcontentViewEt(){
        return et_content;
    }

    public TextView getcountView(){
        return tv_count;
    }

    public void setCountRightIconVisible(boolean ishave){
        // Both branches put a drawable on the right: true uses arrow and false uses
        // task_selector_arrow.
        if (ishave) {
            tv_count.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow), null);
        } else {
            tv_count.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.task_selector_arrow), null);
        }
    }
}
