/*
 * List adapter for a user's own articles. Each row shows an image, a title, a short date and a
 * review status, and its buttons lead to editing, deleting or viewing the article. getView binds
 * one ArticleInfo per row and uses its check state to decide which buttons show. The delete button
 * opens a confirmation dialog built by createDeleteDialog, which posts a DeleteArticle request
 * carrying the article's subId and this adapter's userId; the reply goes to the handler passed to
 * the constructor. Tapping a row opens ArticleInfoActivity with the article's subId, and the edit
 * button opens AddArticleActivity with the whole ArticleInfo.
 */
package com.ralnorix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ralnorix.activity.AddArticleActivity;
import com.ralnorix.activity.ArticleInfoActivity;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.ArticleInfo;
import com.ralnorix.protocol.http.DeleteArticle;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.DateUtil;

import java.util.List;

public class ArticlesListAdapter extends BaseAdapter{
	private Context context;
	private List<ArticleInfo> list;
	private DisplayImageOptions options;
	/**
	 * The owner's handler; replies to delete requests arrive there as DELETE_ARTICLE_RESP.
	 */
	private Handler handler;
	/**
	 * Replaced on each createDeleteDialog call; the dialog's button listeners dismiss whichever
	 * dialog was created last.
	 */
	private Dialog deleteDialog;
	/**
	 * Sent with every delete request together with the article's subId.
	 */
	private int userId;

	
	public ArticlesListAdapter(Context context,List<ArticleInfo> list,Handler handler,int userId){
		this.context = context;
		this.list = list;
		this.handler = handler;
		this.userId = userId;
		
		// The same placeholder icon is shown while an image loads, when its URL is empty and when
		// loading fails. Images are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_load_icon)
		.showImageForEmptyUri(R.drawable.default_load_icon)
		.showImageOnFail(R.drawable.default_load_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The id is just the row position, so it changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and kept in the ViewHolder tag; recycled
		// rows reuse them.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ralnorix_my_articles_item, null);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.date = (TextView)convertView.findViewById(R.id.date);
			viewHolder.editBtn = (TextView)convertView.findViewById(R.id.editBtn);
			viewHolder.deleteBtn = (TextView)convertView.findViewById(R.id.deleteBtn);
			viewHolder.status = (TextView)convertView.findViewById(R.id.status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), viewHolder.icon, options);
		viewHolder.title.setText(list.get(position).getTitle());
		viewHolder.date.setText(DateUtil.dateToZhShort(list.get(position).getAddTime()));
		
		// Every case sets the visibility of both buttons, so a recycled row never keeps the
		// previous article's buttons. Pending review shows edit and delete, failed or passed
		// review shows delete only, and any other state shows neither button and an empty status.
		switch (list.get(position).getCheckState()) {
		case Constant.ArticleStatus.PendingAudit:
			viewHolder.status.setText("待审核");
			viewHolder.status.setTextColor(context.getResources().getColor(R.color.bar_background));
			viewHolder.deleteBtn.setVisibility(View.VISIBLE);
			viewHolder.editBtn.setVisibility(View.VISIBLE);
			break;
		case Constant.ArticleStatus.PendingFail:
			viewHolder.status.setText("审核失败");
			viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_pending_failed));
			viewHolder.deleteBtn.setVisibility(View.VISIBLE);
			viewHolder.editBtn.setVisibility(View.GONE);
			break;
		case Constant.ArticleStatus.PendingSuccess:
			viewHolder.status.setText("审核成功");
			viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_pending_success));
			viewHolder.deleteBtn.setVisibility(View.VISIBLE);
			viewHolder.editBtn.setVisibility(View.GONE);
			break;
		default:
			viewHolder.status.setText("");
			viewHolder.deleteBtn.setVisibility(View.GONE);
			viewHolder.editBtn.setVisibility(View.GONE);
			break;
		}
		
		// The listeners are set again on every bind and capture this call's position, so a
		// recycled row acts on the article it currently shows.
		viewHolder.editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AddArticleActivity.class);
				
				Bundle bundle = new Bundle();
				// putSerializable requires ArticleInfo to be Serializable; the editor receives the
				// whole object under "articleInfo".
				bundle.putSerializable("articleInfo", list.get(position));
				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDeleteDialog(list.get(position).getSubId());
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ArticleInfoActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen receives only the id, under "articleId".
				bundle.putInt("articleId", list.get(position).getSubId());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * 删除数据
	 */
	private void createDeleteDialog(final int subId) {
		// The theme is translucent with no title bar. The 0.8 dim amount takes effect only because
		// FLAG_DIM_BEHIND is added below.
		deleteDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		deleteDialog.setContentView(R.layout.ralnorix_custom_dialog);
		Window window = deleteDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.dimAmount = 0.8f; // 黑暗度

		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		TextView dialogContent = (TextView) deleteDialog.findViewById(R.id.dialog_content);
		Button okBtn = (Button) deleteDialog.findViewById(R.id.ok_btn);
		Button cancleBtn = (Button) deleteDialog.findViewById(R.id.cancel_btn);

		dialogContent.setText("确定删除吗?");

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request is sent; the result comes back to the
				// owner's handler as DELETE_ARTICLE_RESP, and this adapter does not remove the row
				// itself.
				deleteDialog.dismiss();
				
				DeleteArticle deleteArticle = new DeleteArticle();
				deleteArticle.setSubId(subId);
				deleteArticle.setUserId(userId);
				
				NetUtil.post("http://port.app.example/togetinfo.html", deleteArticle, handler, HttpDefine.DELETE_ARTICLE_RESP);
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();
	}
	
	/**
	 * Holds one row's child views so that getView does not look them up again.
	 */
	class ViewHolder{
		private ImageView icon;
		private TextView date;
		private TextView title;
		private TextView editBtn;
		private TextView deleteBtn;
		private TextView status;
	}

}
