/*
 * Bottom toolbar for an editor that turns taps on seven image buttons into string tags sent to one
 * registered listener. The constructor inflates view_editor_bottom_menu and adds it as a child,
 * and onFinishInflate then finds the buttons inside that child and attaches click handlers. Undo
 * and redo use each button's selected state as an on/off flag: the host sets it through
 * setUndoSelected and setRedoSelected, canUndo reads it back, and taps on an unselected button are
 * dropped. getAPositionToLeft gives a horizontal window coordinate tied to the "a" button.
 */
package cn.com.talletia.ztetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.com.talletia.ztetask.R;
import cn.com.talletia.ztetask.utils.DensityUtil;
import cn.com.talletia.ztetask.utils.EditTypeEnum;

/**
 * Description:编辑菜单
 */
public class EditorBottomMenu extends RelativeLayout  {

    private Context mContext;

    /**
     * Tag strings passed to OnItemClickListener.onItemClick, one per button, so receivers can tell
     * which button was tapped by comparing against these constants.
     */
    public static final String DATA_AT = "at";
    public static final String DATA_INSERT_IMAGE = "insertImage";
    public static final String DATA_INSERT_VIDEO = "insertVideo";
    public static final String DATA_A = "a";
    public static final String DATA_TASK = "task";
    public static final String DATA_UNDO = "undo";
    public static final String DATA_REDO = "redo";

    private ImageButton mAt;
    private ImageButton mInsertImage;
    private ImageButton mInsertVideo;
    private ImageButton mA;
    private ImageButton mTask;
    private ImageButton mUndo;
    private ImageButton mRedo;

    // 服务空间id
    private String spaceId;

    // 业务类型
    private EditTypeEnum businessType;

    public EditorBottomMenu(Context context) {
        this(context, null);
    }

    public EditorBottomMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so the inflated child is already attached when onFinishInflate
     * searches it for the buttons.
     */
    private void init(Context context) {
        this.mContext = context;

        View view = View.inflate(context, R.layout.view_editor_bottom_menu, null);
        addView(view);
    }

    /**
     * Android calls this only when the menu is inflated from XML, and the button fields are
     * assigned only along this path, so the menu must come from a layout before canUndo or the
     * selected setters are used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onCreate();
    }

    private void onCreate() {
        // 初始化布局及控件
        initWidget();
    }

    /**
     * 初始化布局及控件
     */
    private void initWidget() {
        mAt = (ImageButton) findViewById(R.id.action_at);
        mInsertImage = (ImageButton) findViewById(R.id.action_insert_image);
        mInsertVideo = (ImageButton) findViewById(R.id.action_insert_video);
        mA = (ImageButton) findViewById(R.id.action_a);
        mTask = (ImageButton) findViewById(R.id.action_task);

        mUndo = (ImageButton) findViewById(R.id.action_undo);
        mRedo = (ImageButton) findViewById(R.id.action_redo);

        // @同事
        mAt.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(DATA_AT);
            }
        });

        // 插入图片
        mInsertImage.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(DATA_INSERT_IMAGE);
            }
        });

        // 插入视频
        mInsertVideo.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(DATA_INSERT_VIDEO);
            }
        });

        // 显示隐藏a
        mA.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(DATA_A);
            }
        });

        // 任务列表
        mTask.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(DATA_TASK);
            }
        });

        // 撤销
        mUndo.setOnClickListener(v -> {
            if (onItemClickListener != null && mUndo.isSelected()) {
                onItemClickListener.onItemClick(DATA_UNDO);
            }
        });

        // 重做
        mRedo.setOnClickListener(v -> {
            if (onItemClickListener != null && mRedo.isSelected()) {
                onItemClickListener.onItemClick(DATA_REDO);
            }
        });
    }

    /**
     * 设置服务空间id
     *
     * @param spaceId 服务空间id
     */
    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setBusinessType(EditTypeEnum businessType) {
        this.businessType = businessType;
    }

    /**
     * Returns whatever was last passed to setUndoSelected, so it matches the rule the undo tap
     * handler uses.
     */
    public boolean canUndo() {
        return mUndo.isSelected();
    }

    public void setUndoSelected(boolean selected) {
        mUndo.setSelected(selected);
    }

    public void setRedoSelected(boolean selected) {
        mRedo.setSelected(selected);
    }

    /**
     * 获取a按钮的坐标位置
     */
     public int getAPositionToLeft(){
         // Example: left edge at window x 300, width 61 and dip2px(10) returning 20 gives 300 + 30
         // - 20 = 310, since the width is halved with integer division.
         int[] position=new int[2];
         mA.getLocationInWindow(position);
         return  position[0]+mA.getWidth()/2 - DensityUtil.dip2px(10);
    }

    public interface OnItemClickListener {

        /**
         * 按钮点击事件
         * @param model 按钮标记仅艾特@传at,仅插入图片传insertImage,仅插入视频传insertVideo,字体编辑器A传a,任务列表任务传task
         */
        void onItemClick(String model);

    }

    /**
     * Single listener slot shared by all seven click handlers; while it is null every tap is
     * ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
