/*
 * Long-press menu dialog whose layout is chosen by the caller. initViews wires only the buttons
 * present in that layout, each to this dialog. The dialog forwards each click to the caller's
 * listener and then dismisses itself, so the listener tells the actions apart by the clicked
 * view's id.
 */
package com.talletia.softda.moa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talletia.softda.MainService;
import com.talletia.softda.R;

/**
 * 长按弹出框
 */
public class ChattingMessageDialog extends Dialog implements android.view.View.OnClickListener
{
    
    private Button copyBtn;// 复制
    
    private Button sendOtherBtn;// 转发
    
    private Button deleteBtn;// 删除
    
    private Button turnModeBtn;// 切换模式
    
    /**
     * The shown constructor always overwrites this default with the caller's layout. That layout
     * decides which branch of initViews runs.
     */
    private int layoutResID = R.layout.dialogue_msg_item_operate;

    Context context;
    
    private MessageDialogListener listener;
    
    public ChattingMessageDialog(Context context, int theme, int layoutResID, MessageDialogListener listener)
    {
        super(context, theme);
        this.context = context;
        this.layoutResID = layoutResID;
        this.listener = listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews, because findViewById searches the layout set
        // here.
        setContentView(layoutResID);
        initViews();
    }
    
    @Override
    public void onClick(View v)
    {
        // The caller handles the clicked view first, and then the dialog closes, so each menu
        // choice acts once.
        listener.onClick(v);
        dismiss();
    }
    
    private void initViews()
    {
        // A layout not listed below gets no click listeners, so its buttons neither reach the
        // listener nor close the dialog.
        switch (layoutResID)
        {
            case R.layout.dialogue_msg_item_operate:
                copyBtn = (Button)findViewById(R.id.dialogue_copy);
                sendOtherBtn = (Button)findViewById(R.id.dialogue_sendother);
                
                copyBtn.setOnClickListener(this);
                sendOtherBtn.setOnClickListener(this);
                
                deleteBtn = (Button)findViewById(R.id.dialogue_delete);
                deleteBtn.setOnClickListener(this);
                break;
            case R.layout.dialogue_msg_item_operate_1:

                sendOtherBtn = (Button)findViewById(R.id.dialogue_sendother);
                sendOtherBtn.setOnClickListener(this);

                deleteBtn = (Button)findViewById(R.id.dialogue_delete);
                deleteBtn.setOnClickListener(this);
                break;
            case R.layout.dialogue_msg_item_operate_2:

                turnModeBtn = (Button)findViewById(R.id.dialogue_turn_mode);
                turnModeBtn.setOnClickListener(this);
                
                // The speaker label is read once, when the dialog is created, and shows the action
                // that the button would take.
                if (MainService.getSpeakerOff()) {
                	 turnModeBtn.setText(R.string.turn_on_speaker);
                } else {
                	 turnModeBtn.setText(R.string.turn_off_speaker);
                }
               

                deleteBtn =  (Button)findViewById(R.id.dialogue_delete);
                deleteBtn.setOnClickListener(this);
                
                break;
            case R.layout.dialogue_msg_item_operate_delete:
                deleteBtn = (Button)findViewById(R.id.dialogue_delete);
                deleteBtn.setOnClickListener(this);
                break;
            // Wired the same way as the delete-only layout above; only the delete button exists
            // here.
            case R.layout.dialogue_msg_item_operate_delete_one:
                deleteBtn = (Button)findViewById(R.id.dialogue_delete);
                deleteBtn.setOnClickListener(this);
                break;
            default:
                break;
        }
    }
    
    /**
     * Implemented by the caller. It receives the clicked button, and the dialog dismisses itself
     * right after this returns.
     */
    public interface MessageDialogListener
    {
        public void onClick(View v);
    }
}
