/*
 * Keeps a list of shape graphics drawn over a background picture and lets the user add shapes by
 * touch, reporting each finished shape through SendToMrsInterface. The constructor only builds the
 * view. init must be called afterwards to supply the context, the layout that hosts the text box
 * and the interface, and to build the text box. The paint setters and setPaintType fix the size,
 * colour and shape type for shapes started later, while addGraphic and removeGraphic let other
 * code insert or drop shapes by channel ID. Touch drawing stays off until setViewDrawable(true),
 * and onDraw paints the background, then the stored list, then any shape still being drawn.
 */
package com.talletia.softda.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talletia.softda.R;
import com.talletia.softda.conference.data.SendToMrsInterface;
import com.talletia.softda.graphic.action.BaseGraphic;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

public class GraphicView extends View {
    private static final String TAG = "GraphicView";
    private Context context;
    private RelativeLayout mainLayout;
    private SendToMrsInterface mSendToMrsInterface;
    /**
     * Shape type passed to GraphicFactory when a gesture starts; any value other than
     * DRAW_TYPE_TEXT takes the drag path in onTouchEvent.
     */
    private int currentDrawType = DRAW_TYPE_TUYA;

    private ArrayList<BaseGraphic> graphicList = new ArrayList<BaseGraphic>();
    private GraphicCanvas graphicCanvas = new GraphicCanvas();

    private int currentSize;
    private int currentColor;
    private int currentColorPos;

    /**
     * True when no drag gesture is in progress; onDraw paints currentGraphic separately only while
     * this is false, so a shape already added to graphicList is not painted twice.
     */
    private boolean drawFlag = true;

    /**
     * Shape being built by the current gesture, or the last one committed.
     */
    private BaseGraphic currentGraphic;

    private LinearLayout editLayout;
    private EditText editText;

    /**
     * Tap position where the text box is placed; the same Point object is reused for each text
     * entry and passed to GraphicFactory on commit.
     */
    private Point editPoint = new Point();
    private String editString;
    /**
     * Whether the text box is on screen; toggled by each ACTION_UP in text mode.
     */
    private boolean editDisplay = false;

    /**
     * Gate for touch drawing; while false, touches go to the default View handling.
     */
    private boolean bDrawable = false;

    public static final int DRAW_TYPE_BASE = 0;
    public static final int DRAW_TYPE_MOVE = 1;
    public static final int DRAW_TYPE_RECT = 2;
    public static final int DRAW_TYPE_RECT_SOLID = 3;
    public static final int DRAW_TYPE_ELLIPSE = 4;
    public static final int DRAW_TYPE_ELLIPSE_SOLID = 5;
    public static final int DRAW_TYPE_LINE = 6;
    public static final int DRAW_TYPE_INDICATE_HAND = 7;
    public static final int DRAW_TYPE_NITE_WRITER_PEN = 8;
    public static final int DRAW_TYPE_PEN = 9;
    public static final int DRAW_TYPE_TRIANGLE = 10;
    public static final int DRAW_TYPE_TRAPEZOID = 11;
    public static final int DRAW_TYPE_CIRCLE = 12;
    public static final int DRAW_TYPE_ROUND_RECT = 13;
    public static final int DRAW_TYPE_TEXT = 14;
    public static final int DRAW_TYPE_PICTURE = 15;
    public static final int DRAW_TYPE_LINE_BROKEN = 16;
    public static final int DRAW_TYPE_POLYGON = 17;
    public static final int DRAW_TYPE_LASER_PEN = 18;
    public static final int DRAW_TYPE_CUT_SCREEN = 19;
    public static final int DRAW_TYPE_TUYA = 50;

    public void init(Context ctx,RelativeLayout mainLayout,SendToMrsInterface sendToMrsInterface){
        UcsLog.d(TAG, "[init] context=" + ctx + "; mainLayout=" + mainLayout);
        this.context = ctx;
        this.mainLayout = mainLayout;
        mSendToMrsInterface = sendToMrsInterface;

        if(graphicList == null){
            graphicList = new ArrayList<BaseGraphic>();
            graphicCanvas = new GraphicCanvas();
        }

        // Must follow the assignment of context, since the text box and its layout are built with
        // it.
        initEditLayout();
    }

    public GraphicView(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setViewDrawable(boolean bDrawable){
        this.bDrawable = bDrawable;
    }

    public void addGraphic(BaseGraphic graphic){
        UcsLog.d(TAG, "[addGraphic] graphic.mGraphicType=" + graphic.mGraphicType);
        graphicList.add(graphic);
        UcsLog.d(TAG, "[addGraphic] graphicList.size()=" + graphicList.size());
    }

    public void removeGraphic(String uniqueChannelID){
        UcsLog.d(TAG, "[removeGraphic] uniqueChannelID=" + uniqueChannelID);
        // Removes at most the first shape whose channel ID matches; the break right after the
        // removal stops the for-each before it reads the modified list. An unknown ID leaves the
        // list unchanged, and a null ID throws once the list has any element.
        for(BaseGraphic eachGraphic: graphicList){
            if(uniqueChannelID.equals(eachGraphic.mUniqueChannelID)){
                graphicList.remove(eachGraphic);
                UcsLog.d(TAG, "[removeGraphic] graphicList.size()=" + graphicList.size());
                break;
            }
       }
    }

    public boolean findShape(String chID){
        UcsLog.d(TAG, "[findShape] chID=" + chID);
        boolean ret = false;
        // Linear scan comparing channel IDs; returns true on the first match and false for an
        // empty list.
        for(BaseGraphic eachGraphic: graphicList){
            if(chID.equals(eachGraphic.mUniqueChannelID)){
                ret = true;
                UcsLog.d(TAG, "[findShape] find it");
                break;
            }
        }

        return ret;
    }

    public void setPaintSize(int size) {
        UcsLog.d(TAG, "[setPaintSize] size=" + size);
        this.currentSize = size;
    }

    public void setPaintColor(int color, int colorPos){
        UcsLog.d(TAG, "[setPaintColor] color=" + color + "; colorPos=" + colorPos);
        this.currentColor = color;
        this.currentColorPos = colorPos;
    }

    public void setPaintType(int drawType){
        UcsLog.d(TAG, "[setPaintType] type=" + drawType);
        this.currentDrawType = drawType;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        graphicCanvas.setProperty(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background first, so shapes are painted over it.
        graphicCanvas.drawBitmap(canvas, currentGraphic);

        for(BaseGraphic eachGraphic : graphicList){
            eachGraphic.onDraw(canvas);
        }

        // The shape still under the finger is painted last, on top of the stored ones.
        if (!drawFlag && currentGraphic != null) {
            currentGraphic.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while drawing keeps this view receiving the MOVE and UP events that
        // follow a DOWN.
        boolean ret = true;

        if(!bDrawable){
            ret = super.onTouchEvent(event);
        } else {
            // Text mode reacts only to ACTION_UP in onTextTouchEvent; drawFlag stays true so no
            // in-progress shape is drawn.
            if (currentDrawType == DRAW_TYPE_TEXT) {
                drawFlag = true;
                onTextTouchEvent(event);
                invalidate();
            } else {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    drawFlag = false;
                    // Each press starts a new shape from the current type, size and colour; the
                    // empty text and null point are the text-only arguments.
                    currentGraphic = GraphicFactory.getGraphic(currentDrawType,
                            currentSize, currentColor, currentColorPos, "", null,
                            context, null);
                }
                // Every event of the gesture, DOWN included, goes to the shape so it can track its
                // own points; a null from the factory makes the gesture draw nothing.
                if (currentGraphic != null)
                    currentGraphic.onTouchEvent(event);
                // On release the shape joins graphicList before it is sent, and drawFlag turns
                // true so onDraw paints it only from the list; a press, drag and release adds
                // exactly one element.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    drawFlag = true;
                    if (currentGraphic != null) {
                        graphicList.add(currentGraphic);
                        if (mSendToMrsInterface != null)
                            mSendToMrsInterface
                                    .sendToMrsAddGraphicMethod(currentGraphic);
                    }
                }
                invalidate();
            }
        }

        return ret;
    }

    /**
     * Undo request: the last shape is looked up and handed to sendToMrsDeleteGraphicMethod, but
     * graphicList is left unchanged here, so the shape stays until other code removes it, for
     * example through removeGraphic.
     */
    public void backUp() {
        drawFlag = true;
        if (graphicList != null && graphicList.size() > 0) {
            BaseGraphic graphic = graphicList.get(graphicList.size()-1);
            if(mSendToMrsInterface != null){
                mSendToMrsInterface.sendToMrsDeleteGraphicMethod(graphic);
            }
        }
    }

    public void clear() {
        drawFlag = true;
        if (graphicList != null && graphicList.size() > 0) {
            for(BaseGraphic eachGraphic: graphicList){
                if(mSendToMrsInterface != null){
                }
            }

            // Empties the list whether or not an interface is set, then repaints.
            graphicList.clear();
        }
        invalidate();
    }

    /**
     * Same local effect as clear: empties the list and repaints, with no interface involved.
     */
    public void clearAllGraph(){
        drawFlag = true;
        if (graphicList != null && graphicList.size() > 0) {
            graphicList.clear();
        }
        invalidate();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        graphicCanvas.setBitmap(bitmap);
    }

    /**
     * With shapes present the result is the view's drawing cache, that is, background plus shapes
     * as shown; with none it is whatever graphicCanvas.getBitmap returns.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        if (graphicList != null && graphicList.size() != 0) {
            setDrawingCacheEnabled(true);
            buildDrawingCache();
            bitmap = getDrawingCache();
        } else {
            bitmap = graphicCanvas.getBitmap();
        }
        return bitmap;
    }

    public void handleScroll(float distanceX, float distanceY){

    }

    /**
     * Builds the text box once: single line, at most 20 characters, 250 by 50 pixels; it is only
     * attached to the screen by addEditTextView.
     */
    private void initEditLayout() {
        editLayout = new LinearLayout(context);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        editLayout.setPadding(5, 5, 5, 5);

        editText = new EditText(context);
        editText.setBackgroundResource(R.drawable.edittext_back);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextSize(16);
        editText.setWidth(250);
        editText.setHeight(50);
        editText.setSingleLine(true);
        editText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(20)
            });
        editText.setGravity(Gravity.CENTER);
        editText.setPadding(5, 5, 5, 5);
    }

    private void addEditTextView(Point editPoint){
        LinearLayout.LayoutParams paramsEt = new LinearLayout.LayoutParams(250, 50);
        // Left and top margins equal to the tap point place the box at the touch position inside
        // editLayout; a tap at (120, 300) gives margins of 120 and 300.
        paramsEt.setMargins(editPoint.x, editPoint.y, 0, 0);

        editLayout.addView(editText, paramsEt);
        if (mainLayout != null)
            mainLayout.addView(editLayout);
    }

    private void removeEditTextView(){
        // The text box is detached from editLayout before editLayout leaves mainLayout, so both
        // can be attached again on the next tap; Android refuses to add a view that still has a
        // parent.
        editLayout.removeView(editText);
        if (mainLayout != null)
            mainLayout.removeView(editLayout);
    }

    private void onTextTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The first tap shows the box at the tap point; the next tap commits its text as a
                // graphic where the box was shown and hides the box.
                if (editDisplay) { /* edit text is visible */
                    // The text is read and cleared before the graphic is made, so the next box
                    // opens empty.
                    editString = editText.getText().toString();
                    editText.setText("");
                    currentGraphic = GraphicFactory.getGraphic(
                            currentDrawType, currentSize, currentColor,
                            currentColorPos, editString, editPoint,
                            context, null);
                    // The committed text shape goes straight into graphicList and is then
                    // reported, like a finished drag shape.
                    graphicList.add(currentGraphic);
                        if (mSendToMrsInterface != null)
                            mSendToMrsInterface
                                    .sendToMrsAddGraphicMethod(currentGraphic);//调用接口

                    removeEditTextView();
                    editDisplay = false;
                } else {
                    /* edit text is not visible */
                    editPoint.set((int)event.getX(), (int)event.getY());
                    // The tap point was just stored in editPoint and is kept for the commit on the
                    // next tap.
                    addEditTextView(editPoint);
                    editDisplay = true;
                }
                break;
        }
    }
}
