/*
 * Feeds top bar popup rows from TopBarActionItem objects: each row is inflated from action_item
 * and shows the item's title plus its drawable as the background of a TextView. A ViewHolder kept
 * in the view tag lets recycled rows skip the view lookups, and getIconBitmap separately loads a
 * drawable by name from the app's package.
 */
package cn.com.talletia.android.cordova.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.com.talletia.android.cordova.R;
import cn.com.talletia.android.cordova.plugin.model.TopBarActionItem;

import java.util.List;

public class TopBarMenuAdapter extends ArrayAdapter<TopBarActionItem> {
	private LayoutInflater minflater;
	private List<TopBarActionItem> actionItems;
	private Context mContext;
	public TopBarMenuAdapter(Context context, int resource,
			List<TopBarActionItem> objects) {
		super(context, resource, objects);
		mContext = context;
		minflater = LayoutInflater.from(context);
		actionItems = objects;
	}

	/**
	 * getIdentifier looks the name up as a drawable in the app's own package and returns 0 when no
	 * such resource exists.
	 */
	public Bitmap getIconBitmap(String paramString){
		ApplicationInfo mApplicationInfo = mContext.getApplicationInfo();
		int iconIdentifier = mContext.getResources().getIdentifier(
				paramString, "drawable", mApplicationInfo.packageName);

		Bitmap bitmap = BitmapFactory.decodeResource(mContext
				.getResources(), iconIdentifier);
		return bitmap;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built only on first inflation and stored as the tag, so reused rows go
		// straight to rebinding.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = minflater.inflate(
					R.layout.action_item, null);
			
			holder.itemDrawable = (TextView)convertView.findViewById(R.id.item_drawable);
			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads from actionItems, the same list handed to the superclass, so changes to that list
		// show on the next bind.
		holder.itemTitle.setText(actionItems.get(position).getmTitle());
		holder.itemDrawable.setBackgroundDrawable(actionItems.get(position).getmDrawable());
		return convertView;
	}
	
	final class ViewHolder {
		TextView itemTitle;
		TextView itemDrawable;
	}
}
