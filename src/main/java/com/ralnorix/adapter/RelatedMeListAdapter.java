/*
 * Binds items about the user to rows that show a news image, a time and a nested thread of
 * comments with their replies. getView reuses rows through a ViewHolder, then rebuilds the comment
 * area from scratch on every bind: it inflates one view per review, and each of those holds one
 * inflated view per reply. Text at both levels comes from ParentObjectToHtml and ObjectToHtml and
 * is parsed with Html.fromHtml. Only a tap on the image opens NewsInfoActivity, which is given the
 * app name as its title.
 */
package com.ralnorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnorix.R;
import com.ralnorix.activity.NewsInfoActivity;
import com.ralnorix.protocol.http.ChildComment;
import com.ralnorix.protocol.http.RelatedMe;

import java.util.List;

public class RelatedMeListAdapter extends BaseAdapter {

	private List<RelatedMe> list;

	private Context context;

	/**
	 * Built once in the constructor and shared by every row, with the same placeholder for
	 * loading, an empty URL and failure, plus memory and disk caching.
	 */
	private DisplayImageOptions options;

	public RelatedMeListAdapter(Context context, List<RelatedMe> list) {
		super();
		this.context = context;
		this.list = list;

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_load_icon)
				.showImageForEmptyUri(R.drawable.default_load_icon).showImageOnFail(R.drawable.default_load_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ralnorix_related_me_item, null);

			viewHolder.newsIcon = (ImageView) convertView.findViewById(R.id.newsIcon);
			viewHolder.addTime = (TextView) convertView.findViewById(R.id.addTime);
			viewHolder.parentLin = (LinearLayout) convertView.findViewById(R.id.parentLin);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), viewHolder.newsIcon, options);
		// The add time is shown as the raw string from the item, with no date formatting.
		viewHolder.addTime.setText(list.get(position).getAddTime());

		// Null and empty review lists are treated alike: the comment area is simply cleared.
		if (list.get(position).getReviewList() != null && list.get(position).getReviewList().size() != 0) {
			// A recycled row still holds the previous item's comment views; clearing them first
			// keeps them from stacking up under the new ones.
			viewHolder.parentLin.removeAllViews();

			for (int i = 0; i < list.get(position).getReviewList().size(); i++) {
				// Inflated per review on each bind, so a row with 3 reviews of 2 replies each
				// creates 3 + 6 = 9 views every time it is bound.
				View pview = LayoutInflater.from(context).inflate(R.layout.ralnorix_news_parent_comments_item, null);
				TextView parent_reply_content = (TextView) pview.findViewById(R.id.parent_reply_content);
				LinearLayout childParent = (LinearLayout) pview.findViewById(R.id.childParent);
				parent_reply_content.setText(Html.fromHtml(ParentObjectToHtml(list.get(position).getReviewList().get(i)
						.getCreateUserName(), list.get(position).getReviewList().get(i).getContents())));

				if (list.get(position).getReviewList().get(i).getReplyList() != null
						&& list.get(position).getReviewList().get(i).getReplyList().size() != 0) {
					childParent.removeAllViews();
					for (int a = 0; a < list.get(position).getReviewList().get(i).getReplyList().size(); a++) {
						View view = LayoutInflater.from(context).inflate(R.layout.ralnorix_news_child_comments_item, null);
						TextView reply_content = (TextView) view.findViewById(R.id.child_reply_content);
						reply_content.setText(Html.fromHtml(ObjectToHtml(list.get(position).getReviewList().get(i)
								.getReplyList().get(a))));
						childParent.addView(view);
					}
				} else {
					// Reviews with no replies get an empty reply container.
					childParent.removeAllViews();
				}

				viewHolder.parentLin.addView(pview);
			}
		} else {
			// Clears leftovers from a recycled row when this item has no reviews.
			viewHolder.parentLin.removeAllViews();
		}

		// Set on the image only, so taps elsewhere in the row open nothing.
		viewHolder.newsIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", list.get(position).getInfoId());
				bundle.putString("url", list.get(position).getNewsUrl());
				bundle.putString("imageUrl", list.get(position).getImgUrl());
				// The title extra comes from the app_name string resource, not from the item.
				bundle.putString("title", context.getResources().getString(R.string.app_name));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView newsIcon;

		private TextView addTime;

		private LinearLayout parentLin;
	}

	/**
	 * Builds the review line as HTML: the author name in the highlight colour, then a colon and
	 * the text. For name A and contents hi, the visible result is A:hi with A coloured. Contents
	 * are inserted unchanged, so any markup in them is parsed as HTML too.
	 */
	public String ParentObjectToHtml(String createUserName, String contents) {
		StringBuilder htmlStr = new StringBuilder();
		htmlStr.append("<html><head><meta charset='UTF-8'></head><body style='font-size:12pt'>");
		htmlStr.append("<font color=\"#00a0e9\">" + createUserName).append("</font>");

		htmlStr.append(":" + contents);

		htmlStr.append("</body></html>");

		return htmlStr.toString();
	}

	/**
	 * Formats a reply as the replier's name, the literal 回复, then 我 in the same highlight colour,
	 * a colon and the reply text. The target shown is the fixed 我 whatever the reply was addressed
	 * to.
	 */
	public String ObjectToHtml(ChildComment childComment) {
		StringBuilder htmlStr = new StringBuilder();
		htmlStr.append("<html><head><meta charset='UTF-8'></head><body style='font-size:12pt'>");
		htmlStr.append("<font color=\"#00a0e9\">" + childComment.getCreateUserName()).append("</font>").append("回复")
				.append("<font color=\"#00a0e9\">" + "我" + "</font>");

		htmlStr.append(":" + childComment.getContents());

		htmlStr.append("</body></html>");

		return htmlStr.toString();
	}

}
