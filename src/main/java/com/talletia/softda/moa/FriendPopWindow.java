/*
 * Pop-up menu with three entries (add friend, pick friends to chat, scan a QR code); each entry
 * dismisses the window and starts its activity from the activity passed in. The constructor
 * inflates the layout, fixes the width, wraps the height and wires the three click listeners.
 * showPopupWindow acts as a toggle, placing the window under an anchor view or closing it if it is
 * already open.
 */
package com.talletia.softda.moa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.qrcode.CaptureActivity;
import com.talletia.softda.util.UcsLog;

public class FriendPopWindow extends PopupWindow {



	public static final String TAG = "FriendPopWindow";

	private TextView tvAddFriend;

	private TextView tvSendChat;

	private TextView tvScanQrCode;

	private View conentView;

	/**
	 * The activity is captured by all three listeners and used to start the chosen screen.
	 */
	public FriendPopWindow(final Activity context) {
		UcsLog.d(TAG,"---FriendPopWindow---");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.view_friend_popupwindow, null);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(MainService.dip2px(100.0F));
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// With the window focusable, a tap outside it dismisses the pop-up.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		tvAddFriend = (TextView) conentView.findViewById(R.id.add_friend);

		tvSendChat = (TextView) conentView.findViewById(R.id.tv_sendchat);

		tvScanQrCode = (TextView) conentView.findViewById(R.id.tv_scan_qr);

		tvAddFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismissing first keeps the pop-up from staying on top of the screen that is
				// started next.
				dismiss();
				Intent intent = new Intent(context, AddFriendsActivity.class);
				context.startActivity(intent);

			}
		});

		tvSendChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				Intent intent = new Intent(context, SelectFriendsChatActivity.class);
				context.startActivity(intent);
				
			}
		});

		tvScanQrCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dismiss();
				Intent openCameraIntent = new Intent(context,
						CaptureActivity.class);
				context.startActivity(openCameraIntent);

			}
		});
	}

	/**
	 * 显示popupWindow，已显示时则关闭
	 */
	public void showPopupWindow(View parent) {
		// A second call while the window is open closes it instead of showing it again.
		if (!this.isShowing()) {
			UcsLog.d(TAG,"---showPopupWindow---");
			// 以下拉方式显示popupwindow
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			UcsLog.d(TAG,"---showPopupWindow location[0] ="+location[0] +" location[1] ="+location[1]+" parent.getWidth() ="+parent.getWidth() +" parent.getHeight()="+parent.getHeight());
			// With NO_GRAVITY these are screen coordinates: x is the anchor's right edge minus 105
			// dp, so the 100 dp window ends 5 dp left of that edge, and y is the anchor's bottom.
			// For example, an anchor at (900, 50) of size 120 by 80, with 105 dp equal to 158 px,
			// gives x 862 and y 130.
			this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
					+ parent.getWidth() - MainService.dip2px(105.0F), location[1] + parent.getHeight());
		} else {

			this.dismiss();
		}
	}
}
