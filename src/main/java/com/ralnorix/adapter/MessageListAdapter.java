/*
 * Binds a list of MessageInfo to rows that show each message's title and add time. Tapping a row
 * opens MessageInfoActivity with that message's id. Rows are reused through a ViewHolder stored in
 * each view's tag, so child views are looked up only when a row is first inflated.
 */
package com.ralnorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.activity.MessageInfoActivity;
import com.ralnorix.protocol.http.MessageInfo;

import java.util.List;

/**
 * Message rows with title and time; a tap opens the message.
 */
public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<MessageInfo> list;

	public MessageListAdapter(Context context, List<MessageInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count follows the list passed in, which must not be null. Later changes to that
		// list appear after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once. A recycled row brings back its
		// ViewHolder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ralnorix_message_list_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(list.get(position).getTitle());
		viewHolder.time.setText(list.get(position).getAddTime());

		// A new listener is set on every bind, so a recycled row opens the message now at its
		// position, not the one it showed before.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MessageInfoActivity.class);
				// The message id travels under the key messageId, which MessageInfoActivity must
				// read with the same key.
				intent.putExtra("messageId", list.get(position).getMsgId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView title;

		private TextView time;
	}
}
