/*
 * Binds each MyPushDetail in the list to a row with title, creation time and content, and colours
 * the title by the message's mark. A holder kept in the row's tag caches the three text views, so
 * recycled rows are rebound field by field.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MyPushDetail;

import java.util.List;

/**
 * 公共消息列表（普通 ListView，无滑动删除/标记）：每行显示标题、时间和内容。
 * 与 push.rely.PushMessageAdapter 一样，mark 为 "0" 的标题显示灰色，其余为黑色。
 */
public class PushMessageAdapter extends BaseAdapter {
	/**
	 * Opaque ARGB values, with the alpha byte 0xFF first, then equal red, green and blue channels.
	 */
	private static final int COLOR_GRAY = 0xFF888888;
	private static final int COLOR_BLACK = 0xFF000000;

	private final Context context;
	private final List<MyPushDetail> items;

	public PushMessageAdapter(Context context, List<MyPushDetail> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_public_msg, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.msg_title_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.msg_time_tv);
			holder.contentView = (TextView) convertView.findViewById(R.id.msg_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPushDetail detail = items.get(position);
		holder.titleView.setText(detail.getTitle());
		holder.timeView.setText(detail.getCreateTime());
		holder.contentView.setText(detail.getContent());
		// The colour is set on every bind because a recycled row keeps the colour of its previous
		// message; calling equals on the literal sends a null mark to black.
		holder.titleView.setTextColor("0".equals(detail.getMark()) ? COLOR_GRAY : COLOR_BLACK);
		return convertView;
	}

	private static class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
	}
}
