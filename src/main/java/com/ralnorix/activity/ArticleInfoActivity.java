/*
 * Shows one article, fetched from the server by the articleId in the intent, and lets the user
 * delete it or open it for editing. loadData posts the request, handleMessage parses the reply
 * into articleInfo, and initData fills the views. Delete goes through a confirmation dialog that
 * posts only articleID and UserID, and a successful delete closes the screen. Edit hands the
 * loaded articleInfo to AddArticleActivity, and the edit button is made visible only for articles
 * still pending audit.
 */
package com.ralnorix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnorix.R;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.ArticleInfo;
import com.ralnorix.protocol.http.DeleteArticle;
import com.ralnorix.protocol.http.DeleteArticleResp;
import com.ralnorix.protocol.http.GetArticleInfo;
import com.ralnorix.protocol.http.GetArticleInfoResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.DateUtil;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;

public class ArticleInfoActivity extends BaseActivity implements View.OnClickListener{

	private TextView title,userName,time,content;
	private ImageView articleImage;
	private Button editBtn;
	private Dialog deleteDialog;
	/**
	 * Read once from the intent. Both the fetch and the delete use it, whether or not the fetch
	 * succeeded.
	 */
	private int articleID;
	private DisplayImageOptions options;
	/**
	 * Null until the fetch succeeds. This is what the edit button passes to AddArticleActivity,
	 * which treats null as a new article.
	 */
	private ArticleInfo articleInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ralnorix_my_article_info);
		
		articleID = getIntent().getExtras().getInt("articleId");
		// Used only for the article image: default_load_icon shows while loading, for an empty URI
		// and on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_load_icon)
		.showImageForEmptyUri(R.drawable.default_load_icon)
		.showImageOnFail(R.drawable.default_load_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		initView();
		loadData();
	}
	
	private void initView(){
		
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		// The title bar's right button is turned into the delete button here.
		bar_rightBtn = (Button) findViewById(R.id.bar_right);
		bar_title.setText(getResources().getString(R.string.detail_text));
		bar_rightBtn.setBackgroundResource(R.drawable.bar_delete_bg);
		bar_rightBtn.setVisibility(View.VISIBLE);
		
		title= (TextView) findViewById(R.id.title);
		userName= (TextView) findViewById(R.id.userName);
		time= (TextView) findViewById(R.id.time);
		editBtn= (Button) findViewById(R.id.editBtn);
		content= (TextView) findViewById(R.id.content);
		articleImage= (ImageView) findViewById(R.id.articleImage);
		bar_rightBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);
	}
	
	// 加载文章详情
	private void  loadData(){
		if (application.isNetworkAvailable()) {
			openProgressDialog("加载中...");
			GetArticleInfo getArticleInfo = new GetArticleInfo();
			getArticleInfo.setSubId(articleID);
			// UserID comes from shared preferences, and is 0 if none is stored.
			getArticleInfo.setUserId(getSp().getInt("UserID", 0));
			NetUtil.post("http://port.articles.example/togetinfo.html", getArticleInfo, handler,HttpDefine.GET_ARTICLE_INFO_RESP);
		} else {
			ToastUtil.show(ArticleInfoActivity.this,getResources().getString(R.string.network_fail));
		}
	}
	
	private void initData(ArticleInfo entity) {
		
		title.setText(entity.getTitle());
		content.setText(entity.getContents());
		// The author name shown is the logged-in user's name from shared preferences, not a field
		// of the article.
		userName.setText(getSp().getString("UserName", ""));
		time.setText(DateUtil.dateToZh(entity.getAddTime()));
		// An article without an image URL hides the image view entirely instead of showing the
		// placeholder.
		if(StringUtils.isEmpty(entity.getImgUrl())){
			articleImage.setVisibility(View.GONE);
		}else{
			ImageLoader.getInstance().displayImage(entity.getImgUrl(), articleImage, options);
		}
		
		// Only PendingAudit articles get a visible edit button; for other states its visibility is
		// left as the layout sets it.
		if(entity.getCheckState() == Constant.ArticleStatus.PendingAudit){
			editBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		// A message without a payload only closes the progress dialog and is consumed here without
		// reaching the base handler.
		if(msg.obj == null){
			closeProgressDialog();
			return true;
		}
		
		switch(msg.what){
		
		// No progress dialog is opened for delete, so none is closed here. A successful reply
		// finishes the activity.
		case HttpDefine.DELETE_ARTICLE_RESP:
			String json = (String) msg.obj;
			if(json != null){
				DeleteArticleResp deleteJsonObj = JsonUtil.fromJson(json, DeleteArticleResp.class);
				if(deleteJsonObj==null)
					break;
				if(HttpDefine.RESPONSE_SUCCESS == deleteJsonObj.getResult()){
					ToastUtil.show(ArticleInfoActivity.this, "删除成功");
					finish();
				}else{
					ToastUtil.show(ArticleInfoActivity.this, deleteJsonObj.getErrorMsg());
				}
			}
			msg.obj = null;
			break;
			
		case HttpDefine.GET_ARTICLE_INFO_RESP:
			closeProgressDialog();
			String jsonStr = (String) msg.obj;
			if(jsonStr != null){
				GetArticleInfoResp articleInfoResp = JsonUtil.fromJson(jsonStr, GetArticleInfoResp.class);
				if(articleInfoResp==null)
					break;
				if(HttpDefine.RESPONSE_SUCCESS == articleInfoResp.getResult()){
					// This must be set before the edit button is used; delete needs only articleID.
					this.articleInfo = articleInfoResp.getSubmissionEntity();
					initData(articleInfoResp.getSubmissionEntity());
				}else{
					ToastUtil.show(ArticleInfoActivity.this, articleInfoResp.getErrorMsg());
				}
			}
			break;	
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.editBtn:
			Intent intent = new Intent(ArticleInfoActivity.this,AddArticleActivity.class);
			Bundle bundle = new Bundle();
			// articleInfo is null if the fetch has not succeeded, which makes AddArticleActivity
			// open a blank new-article form.
			bundle.putSerializable("articleInfo", articleInfo);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
			
		case R.id.bar_right:
			createDeleteDialog();
			break;
		}
		
	}
	
	private void createDeleteDialog(){
		
		// The translucent dialog dims the screen behind it by 0.8 and asks for confirmation before
		// anything is sent.
		deleteDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		deleteDialog.setContentView(R.layout.ralnorix_custom_dialog);
		Window window = deleteDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.8f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        TextView dialogContent = (TextView) deleteDialog.findViewById(R.id.dialog_content);
        Button okBtn = (Button) deleteDialog.findViewById(R.id.ok_btn);
        Button cancleBtn = (Button) deleteDialog.findViewById(R.id.cancel_btn);
        
        dialogContent.setText("确定删除吗?");
        
        okBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	deleteDialog.dismiss();
                // The dialog is dismissed before the request is posted, and the outcome arrives as
                // DELETE_ARTICLE_RESP.
                DeleteArticle deleteArticle = new DeleteArticle();
                deleteArticle.setSubId(articleID);
                deleteArticle.setUserId(getSp().getInt("UserID", 0));
                NetUtil.post("http://port.articles.example/togetinfo.html", deleteArticle, handler, HttpDefine.DELETE_ARTICLE_RESP);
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
}
