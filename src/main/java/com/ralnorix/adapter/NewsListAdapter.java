/*
 * Binds a list of news items to rows that show an image, a title, a source, a date and a comment
 * count. getView reuses row views through a ViewHolder kept in each view's tag, and it attaches
 * fresh click listeners on every bind, so a recycled row always acts on the item it now shows. A
 * tap opens NewsInfoActivity with the item's id, URLs and title. A long press works only when a
 * Handler was supplied: it opens a confirm dialog whose delete button posts a DeleteStore request,
 * and the reply goes to that Handler.
 */
package com.ralnorix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnorix.R;
import com.ralnorix.activity.NewsInfoActivity;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.DeleteStore;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.NewsInfo;
import com.ralnorix.utils.DateUtil;

import java.util.List;

 public class NewsListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear after
	 * notifyDataSetChanged; getCount and getItem read it directly.
	 */
	private List<NewsInfo> list;

	private Context context;

	private Handler handler;

	/**
	 * Copied into each DeleteStore request that the confirm dialog builds.
	 */
	private int userId;

	/**
	 * Shared by every row. The placeholder icon shows while loading, for a missing URL and on
	 * failure, with memory and disk caching. RGB_565 uses 2 bytes per pixel instead of the 4 that
	 * ARGB_8888 needs.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_load_icon).showImageForEmptyUri(R.drawable.default_load_icon)
			.showImageOnFail(R.drawable.default_load_icon)

			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Reassigned on every long press; the dialog's button listeners dismiss whichever dialog this
	 * field holds when they are clicked.
	 */
	private Dialog handlerDialog;

	public NewsListAdapter(Context context, List<NewsInfo> list, Handler handler, int userId) {
		super();
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ralnorix_news_list_item, null);

			viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);

			viewHolder.infoFrom = (TextView) convertView.findViewById(R.id.infoFrom);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, recycled rows included, so the icon is rebound to the current URL
		// and does not keep the previous item's image.
		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), viewHolder.icon, options);
		viewHolder.title.setText(list.get(position).getTitle());
		viewHolder.infoFrom.setText(list.get(position).getInfoFrom());
		viewHolder.date.setText(DateUtil.dateToZhShort(list.get(position).getAddTime()));
		// Appending an empty string hands setText a String, so the CharSequence overload is used
		// and not the one that takes a resource id.
		viewHolder.comment.setText(list.get(position).getCommentCount() + "");

		// The listener is replaced on each bind, and the captured final position ties it to the
		// item now shown.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", list.get(position).getInfoId());
				bundle.putString("url", list.get(position).getNewsUrl());
				bundle.putString("imageUrl", list.get(position).getImgUrl());
				bundle.putString("title", list.get(position).getTitle());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Without a Handler there is nowhere to deliver the delete reply, so the press is
				// left unconsumed and no dialog appears.
				if (handler == null) {
					return false;
				}
				createHandlerDialog(list.get(position).getInfoId());
				return true;
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView icon;

		private TextView title;

		private TextView infoFrom;

		private TextView date;

		private TextView comment;
	}

	/**
	 * Builds and shows a translucent dialog, centred on screen, with the window behind dimmed to
	 * half. Only the confirm button sends a request.
	 */
	private void createHandlerDialog(final int newsId) {

		handlerDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

		handlerDialog.setContentView(R.layout.ralnorix_store_handler_dialog);

		Window window = handlerDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		params.dimAmount = 0.5f;
		window.setAttributes(params);

		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.pic_dialog_style);

		Button delete_store = (Button) handlerDialog.findViewById(R.id.delete_store);
		Button cancleBtn = (Button) handlerDialog.findViewById(R.id.cancleBtn);

		delete_store.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog before posting. The list is not changed here, and the
				// outcome reaches handler tagged HttpDefine.DELETE_STORE_RESP.
				handlerDialog.dismiss();
				DeleteStore deleteStore = new DeleteStore();

				deleteStore.setInfoId(newsId);
				deleteStore.setUserId(userId);
				NetUtil.post(Constant.BASE_URL, deleteStore, handler, HttpDefine.DELETE_STORE_RESP);
			}
		});
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handlerDialog.dismiss();
			}
		});

		handlerDialog.show();
	}

}
