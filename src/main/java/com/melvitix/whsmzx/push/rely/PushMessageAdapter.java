/*
 * Binds YPushActivity's shown message list to swipeable rows. Each row shows the title, time and
 * content, and its read button label and title colour are chosen by the mark. The adapter holds
 * the activity's list by reference, so the activity changes rows by editing that list and calling
 * notifyDataSetChanged. The row buttons post messages through the shared handler.
 */
package com.melvitix.whsmzx.push.rely;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.MyPushDetail;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter {

	private Context context;// 页面
	private List<MyPushDetail> items;// 列表
	Handler handler;
	SwipeListView listView;
	private LayoutInflater inflater;
	private static final int COLOR_GRAY = 0xFF888888;
	private static final int COLOR_BLACK = 0xFF000000;

	public PushMessageAdapter(Context context, List<MyPushDetail> items,
			SwipeListView listView, Handler handler) {
		super();
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.listView = listView;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
		Button readButton;
		Button deleteButton;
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
		// The position doubles as the ID, so IDs are not stable when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// A recycled view already carries its ViewHolder in its tag, so only a freshly inflated
		// view needs one built.
		if (convertView != null) {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.person_msg_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.timeView = (TextView) view.findViewById(R.id.time);
			viewHolder.contentView = (TextView) view.findViewById(R.id.content);
			viewHolder.readButton = (Button) view.findViewById(R.id.read);
			viewHolder.deleteButton = (Button) view.findViewById(R.id.del);
			view.setTag(viewHolder);
		}
		MyPushDetail detail = items.get(position);
		viewHolder.titleView.setText(detail.getTitle());
		viewHolder.timeView.setText(detail.getCreateTime());
		viewHolder.contentView.setText(detail.getContent());
		// Only a mark of exactly "0" selects the gray title and the basic_action_2 label. Any
		// other value, including null, gives black and push_info_mark.
		String mark = detail.getMark();
		viewHolder.readButton
				.setText("0".equals(mark) ? context
						.getText(R.string.basic_action_2) : context
						.getString(R.string.push_info_mark));
		if (!"0".equals(mark))
			viewHolder.titleView.setTextColor(COLOR_BLACK);
		else
			viewHolder.titleView.setTextColor(COLOR_GRAY);
		// New listeners are made on every bind because a recycled row may now show a different
		// position. The listener must post the row's current index.
		viewHolder.deleteButton.setOnClickListener(new ItemDeleteListener(
				this, position));
		viewHolder.readButton.setOnClickListener(new ItemReadListener(this,
				position));
		return view;
	}
}
