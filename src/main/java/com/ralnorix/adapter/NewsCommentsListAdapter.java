/*
 * Adapter for a comment list in which each row shows one NewsComment with its author, formatted
 * time and text, followed by its child replies rendered as colored HTML. Tapping the reply button
 * focuses the EditText passed in by the owner, opens the soft keyboard and stores the comment's
 * reviewId in the static NewsCommentsActivity.commentID, so the selected comment id is kept in
 * state outside this adapter.
 */
package com.ralnorix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.activity.NewsCommentsActivity;
import com.ralnorix.protocol.http.ChildComment;
import com.ralnorix.protocol.http.NewsComment;
import com.ralnorix.utils.DateUtil;

import java.util.List;

public class NewsCommentsListAdapter extends BaseAdapter{
	private Context context;
	private List<NewsComment> list;
	/**
	 * The owner's input box; this adapter only focuses it and never reads its text.
	 */
	private EditText reply_content;

	public NewsCommentsListAdapter(Context context,List<NewsComment> list,EditText reply_content){
		this.context = context;
		this.list = list;
		this.reply_content = reply_content;
		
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
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ralnorix_news_comments_item, null);
			viewHolder.list_reply_Btn = (Button)convertView.findViewById(R.id.list_reply_Btn);
			viewHolder.userName = (TextView)convertView.findViewById(R.id.userName);
			viewHolder.AddTime = (TextView)convertView.findViewById(R.id.addTime);
			viewHolder.content = (TextView)convertView.findViewById(R.id.reply_content);
			viewHolder.sub_Comment_Lin = (LinearLayout)convertView.findViewById(R.id.sub_Comment_Lin);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.userName.setText(list.get(position).getCreateUserName());
		viewHolder.content.setText(list.get(position).getContents());
		// addTime arrives as a string, which DateUtil.StringToDate parses before
		// DateUtil.getAccurateTime formats it.
		viewHolder.AddTime.setText(DateUtil.getAccurateTime(DateUtil.StringToDate(list.get(position).getAddTime())));
		
		// The label counts the replies, so three replies give 回复(3); a null reply list counts as
		// 0.
		viewHolder.list_reply_Btn.setText("回复(" + (list.get(position).getReplyList() == null ? 0 : list.get(position).getReplyList().size()) + ")");
		// The container is cleared on every bind, in both branches, so a recycled row does not
		// keep child views from a previous comment. One child view is then inflated for each
		// reply.
		if(list.get(position).getReplyList() == null || list.get(position).getReplyList().size() == 0){
			viewHolder.sub_Comment_Lin.removeAllViews();
		}else{
			viewHolder.sub_Comment_Lin.removeAllViews();
				for (int i = 0; i < list.get(position).getReplyList().size(); i++) {
					View view = LayoutInflater.from(context).inflate(R.layout.ralnorix_news_child_comments_item, null);
					
					TextView reply_content = (TextView) view.findViewById(R.id.child_reply_content);
					
					reply_content.setText(Html.fromHtml(ObjectToHtml(list.get(position).getReplyList().get(i))));
					
					viewHolder.sub_Comment_Lin.addView(view);
				}
		}
		
		viewHolder.list_reply_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is made focusable before focus is requested, and only then is
				// InputMethodManager asked to show the keyboard.
				reply_content.setFocusable(true);
				reply_content.setFocusableInTouchMode(true);
				reply_content.requestFocus();
				
				InputMethodManager inputManager = (InputMethodManager) reply_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				
				inputManager.showSoftInput(reply_content,0);
					
				// A static field, so the last tapped comment stays selected until another reply
				// button is tapped.
				NewsCommentsActivity.commentID = list.get(position).getReviewId();
			}
		});
		return convertView;
	}
	
	/**
	 * Writes the creator's name, the word 回复, the replied-to name, then ":" and the contents. Each
	 * name gets an opening #00a0e9 font tag here and its closing </font> from the pieces above.
	 * For creator A, target B and contents hi, the body becomes <font
	 * color="#00a0e9">A</font>回复<font color="#00a0e9">B</font>:hi.
	 */
	public String ObjectToHtml(final ChildComment data) {
		StringBuilder newBuilder = new StringBuilder();
		
		String firstHtml = data.getCreateUserName() + "</font>";
		
		String twoHtml = data.getReplyUserName() + "</font>";
				 
		String threeHtml = ":" + data.getContents();
				
				
		newBuilder.append("<html><head><meta charset='UTF-8'>");
		newBuilder.append("</head><body style='font-size:12pt'>");
		newBuilder.append("<font color=\"#00a0e9\">" + firstHtml + "回复");
		newBuilder.append("<font color=\"#00a0e9\">" + twoHtml + threeHtml);
		newBuilder.append("</body></html>");
		return newBuilder.toString();
	}

	class ViewHolder{
		private TextView userName;
		private TextView content;
		private TextView AddTime;
		private Button list_reply_Btn;
		private LinearLayout sub_Comment_Lin;
	}

}
