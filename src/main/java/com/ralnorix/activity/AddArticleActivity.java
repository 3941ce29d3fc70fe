/*
 * Form for creating a new article or editing an existing one, with an optional picture from the
 * camera or gallery. An ArticleInfo passed in the intent switches it to edit mode: loadData
 * fetches the server copy, and initData fills the form and relabels the submit button. That label
 * is what later code checks to tell edit from create. Submitting validates title and content,
 * uploads a new local picture first if there is one, then sends the article through addArticle.
 * Every network reply comes back through handleMessage, keyed by its message code, and
 * localPicPath carries the chosen picture from the pickers through the preview to the submit step.
 */
package com.ralnorix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnorix.R;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.AddArticle;
import com.ralnorix.protocol.http.AddArticleResp;
import com.ralnorix.protocol.http.ArticleInfo;
import com.ralnorix.protocol.http.GetArticleInfo;
import com.ralnorix.protocol.http.GetArticleInfoResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.UploadJson;
import com.ralnorix.utils.ImageUtil;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;

import java.io.File;
import java.io.IOException;

public class AddArticleActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout uploadPic;
	private EditText title,tag,content;
	private Button okBtn,addPicBtn;
	
	private ImageView delete_icon,item_icon;
	//选择图片对话框
	private Dialog picDialog = null;
	/**
	 * Empty means no picture. Otherwise it holds either a local file path from the camera or
	 * gallery, or, after initData, the server image URL. onClick compares it with articleInfo's
	 * URL to tell an unchanged picture from a new one that must be uploaded.
	 */
	private String localPicPath = "";
	/**
	 * Used only to show the server image in initData: default_load_icon stands in while loading,
	 * for an empty URI and on failure, and results are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	/**
	 * Null when creating a new article. In edit mode it first holds the intent's copy, which
	 * loadData uses for its SubId, and is then replaced by the server's copy.
	 */
	private ArticleInfo articleInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_publish_article);
		
		// getSerializable gives null when the key is absent, which leaves the screen in create
		// mode.
		articleInfo = (ArticleInfo) getIntent().getExtras().getSerializable("articleInfo");
		
		initView();
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_load_icon)
		.showImageForEmptyUri(R.drawable.default_load_icon)
		.showImageOnFail(R.drawable.default_load_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Only edit mode loads anything; a new article starts with a blank form.
		if(articleInfo != null){
			loadData();
		}
	}
	
	private void initView(){
		
		// bar_leftBtn and bar_title are fields inherited from the base class, not declared here.
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.publish_article));
		
		title = (EditText) findViewById(R.id.title);
		tag = (EditText) findViewById(R.id.tag);
		content = (EditText) findViewById(R.id.content);
		
		okBtn = (Button) findViewById(R.id.ok_btn);
		uploadPic = (RelativeLayout) findViewById(R.id.uploadPic);
		delete_icon = (ImageView) findViewById(R.id.delete_icon);
		item_icon = (ImageView) findViewById(R.id.item_icon);
		addPicBtn = (Button) findViewById(R.id.addPicBtn);
		
		okBtn.setOnClickListener(this);
		addPicBtn.setOnClickListener(this);
		delete_icon.setOnClickListener(this);
		
	}
	
	// 加载文章详情
	private void  loadData(){
		if (application.isNetworkAvailable()) {
			openProgressDialog("加载中...");
			GetArticleInfo getArticleInfo = new GetArticleInfo();
			getArticleInfo.setSubId(articleInfo.getSubId());
			// UserID comes from the activity's shared preferences, and is 0 if none is stored.
			getArticleInfo.setUserId(getSp().getInt("UserID", 0));
			// The reply arrives on the handler as GET_ARTICLE_INFO_RESP, which replaces articleInfo
			// with the server's copy and fills the form.
			NetUtil.post("http://port.articles.example/togetinfo.html", getArticleInfo, handler,HttpDefine.GET_ARTICLE_INFO_RESP);
		} else {
			ToastUtil.show(AddArticleActivity.this,getResources().getString(R.string.network_fail));
		}
	}
		
	private void initData(ArticleInfo entity) {
		
		// This label doubles as the edit-mode flag: onClick and the upload reply compare the
		// button text with it, so changing the string here means changing it in those comparisons
		// too.
		okBtn.setText("确认修改");
		if(StringUtils.isEmpty(entity.getImgUrl())){
			addPicBtn.setVisibility(View.VISIBLE);
			uploadPic.setVisibility(View.GONE);
		}else{
			addPicBtn.setVisibility(View.GONE);
			uploadPic.setVisibility(View.VISIBLE);
			// Setting localPicPath to the server URL marks the picture as unchanged, so onClick
			// submits it without uploading it again.
			localPicPath = entity.getImgUrl();
			ImageLoader.getInstance().displayImage(entity.getImgUrl(), item_icon, options);
			delete_icon.setVisibility(View.VISIBLE);
		}
		title.setText(entity.getTitle());
		tag.setText(entity.getTags());
		content.setText(entity.getContents());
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
		
		// Reply to the image upload. On success the article is submitted with the returned image
		// path, reusing the existing SubId in edit mode or 0 for a new article, and the progress
		// dialog stays open until the submit reply (ADD_ARTICLE_RESP) closes it. A failed or
		// unreadable reply closes it with the upload failure message.
		case Constant.UPLOAD_RESULT_CODE:
			String json = (String) msg.obj;
			if(json != null){
				UploadJson infoJson = JsonUtil.fromJson(json, UploadJson.class);
				if(infoJson==null){
					closeProgressDialog();
					ToastUtil.show(AddArticleActivity.this, Constant.UPLOAD_EXCEPTION);
					break;
				}
				if(HttpDefine.RESPONSE_SUCCESS == infoJson.getResult()){
					if(StringUtils.isEquals(okBtn.getText().toString(), "确认修改")){
						addArticle(infoJson.getImgPath(),articleInfo.getSubId());
					}else{
						addArticle(infoJson.getImgPath(),0);
					}
				}else{
					closeProgressDialog();
					ToastUtil.show(AddArticleActivity.this, Constant.UPLOAD_EXCEPTION);
				}
			}
			msg.obj =null;
			break;
		
		// The payload, when present, is the failure text shown to the user.
		case Constant.UPLOAD_FAIL_CODE:
			closeProgressDialog();
			if(msg.obj != null){
				ToastUtil.show(AddArticleActivity.this, msg.obj.toString());
			}
			break;
		
		// Messages with code 1 only show their payload as a toast.
		case 1:
			if(msg.obj != null){
				ToastUtil.show(AddArticleActivity.this, msg.obj.toString());
			}
			msg.obj =null;
			break;
		// Last step of both create and edit. The dialog is closed before parsing, so an
		// unparseable reply closes it silently; success finishes the activity.
		case HttpDefine.ADD_ARTICLE_RESP:
			closeProgressDialog();
			String infoJson = (String) msg.obj;
			if(infoJson != null){
				AddArticleResp infoObj = JsonUtil.fromJson(infoJson, AddArticleResp.class);
				if(infoObj==null)
					break;
				if(HttpDefine.RESPONSE_SUCCESS == infoObj.getResult()){
					ToastUtil.show(AddArticleActivity.this, "新增投稿成功");
					finish();
				}else{
					ToastUtil.show(AddArticleActivity.this, infoObj.getErrorMsg());
				}
			}
			break;
			
		case HttpDefine.GET_ARTICLE_INFO_RESP://获取文章详情
			closeProgressDialog();
			String jsonStr = (String) msg.obj;
			if(jsonStr != null){
				GetArticleInfoResp articleInfoResp = JsonUtil.fromJson(jsonStr, GetArticleInfoResp.class);
				if(articleInfoResp==null)
					break;
				// On success articleInfo becomes the server's entity, so later SubId and image URL
				// comparisons use server values.
				if(HttpDefine.RESPONSE_SUCCESS == articleInfoResp.getResult()){
					 this.articleInfo = articleInfoResp.getSubmissionEntity();
					 initData(this.articleInfo);
				}else{
					ToastUtil.show(AddArticleActivity.this, articleInfoResp.getErrorMsg());
				}
			}
			break;	
		}	
		
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		case R.id.ok_btn:
			// The progress dialog is opened before validation, so each early return must close it
			// again. Only title and content are required; tag may be blank.
			if(application .isNetworkAvailable()){
				openProgressDialog("提交中...");
				if(StringUtils.isBlank(title.getText().toString())){
					ToastUtil.show(AddArticleActivity.this, "请输入标题");
					closeProgressDialog();
					return;
				}
				if(StringUtils.isBlank(content.getText().toString())){
					ToastUtil.show(AddArticleActivity.this, "请输入内容");
					closeProgressDialog();
					return;
				}
				// Edit mode. An unchanged picture, where localPicPath still equals the server URL,
				// is resubmitted as is. A different path is uploaded first, and no path submits an
				// empty image URL. For example, after picking a gallery file the path no longer
				// matches, so the upload runs and the submit continues from the UPLOAD_RESULT_CODE
				// reply.
				if(StringUtils.isEquals(okBtn.getText().toString(), "确认修改")){
					if(!StringUtils.isEmpty(localPicPath)){
					        if(StringUtils.isEquals(localPicPath, articleInfo.getImgUrl())){
								addArticle(articleInfo.getImgUrl(),articleInfo.getSubId());
					        }else{
					        	NetUtil.upload("http://port.articles.example/UploadImg.aspx", null, localPicPath, handler, Constant.UPLOAD_RESULT_CODE);
					        }
					}else{
						addArticle("",articleInfo.getSubId());
					}
				}else{
					// Create mode: any picture is a local file and must be uploaded first. Without
					// one, the article goes straight out with SubId 0.
					if(!StringUtils.isEmpty(localPicPath)){
						NetUtil.upload("http://port.articles.example/UploadImg.aspx", null, localPicPath, handler, Constant.UPLOAD_RESULT_CODE); 
					}else{
						addArticle("",0);
					}
				}
			}else{
				ToastUtil.show(AddArticleActivity.this,getResources().getString(R.string.network_fail));
			}
			
			break;
		
		case R.id.delete_icon:
			// Clearing the path is what drops the picture from the submission. The preview bitmap
			// stays in item_icon but is hidden with its container.
			localPicPath = "";
			uploadPic.setVisibility(View.GONE);
			addPicBtn.setVisibility(View.VISIBLE);
			break;
			
		case R.id.addPicBtn:
			createSelectPicDialog();
			break;
		}
		
	}
	
	/**
	 * subId 0 creates a new article; a nonzero subId modifies that article. The reply comes back
	 * as ADD_ARTICLE_RESP.
	 */
	public void addArticle(String imgUrl,int subId){
		AddArticle addArticle = new AddArticle();
		addArticle.setImgUrl(imgUrl);
		addArticle.setSubId(subId);
		addArticle.setContents(content.getText().toString());
		addArticle.setTitle(title.getText().toString());
		addArticle.setUserId(getSp().getInt("UserID", 0));
		addArticle.setTags(tag.getText().toString());
		NetUtil.post("http://port.articles.example/togetinfo.html", addArticle, handler, HttpDefine.ADD_ARTICLE_RESP);
	}
	
	/**
	 * 选择图片对话框
	 */
	private void createSelectPicDialog() {
		picDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		picDialog.setContentView(R.layout.ralnorix_select_pic_dialog);
		// The translucent dialog is anchored to the bottom of the screen and dims the activity
		// behind it by 0.8.
		Window window = picDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.8f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.pic_dialog_style);// 添加动画
		Button cameraBtn = (Button) picDialog.findViewById(R.id.camera_btn);
		Button pic_mapBtn = (Button) picDialog.findViewById(R.id.pic_map_btn);
		Button cancleBtn = (Button) picDialog.findViewById(R.id.cancel_btn);

		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				picDialog.dismiss();
			}
		});
		cameraBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCamera();
				picDialog.dismiss();
			}
		});
		pic_mapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openAblum();
				picDialog.dismiss();
			}
		});
		picDialog.show();
	}
	/**
	 * 打开相机
	 */
	private void openCamera() {
		// The photo goes to a timestamp-named JPEG in the public Pictures folder. The file URI is
		// passed as EXTRA_OUTPUT, so onActivityResult reads the path from localPicPath rather than
		// from the result intent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File vDirPath = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!vDirPath.exists())// 创建图片存放的文件夹
				vDirPath.mkdirs();
			File mCurrentPhotoFile = new File(vDirPath,
					System.currentTimeMillis() + ".jpg");
			// The path is recorded before the camera runs; a cancelled capture clears it in
			// onActivityResult.
			localPicPath = mCurrentPhotoFile.getAbsolutePath();
			Uri uri = Uri.fromFile(mCurrentPhotoFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, Constant.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			ToastUtil.show(AddArticleActivity.this, "请确认已插入SD卡");
		}
	}
	
	/**
	 * 打开相册
	 */
	private void openAblum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		// 如果限制上传到服务器的图片类型时可以直接写如：image/jpeg
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, Constant.PICK_IMAGE_ACTIVITY_REQUEST_CODE);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String realPath;
		// Each successful branch ends in setImageView, which stores the final path in
		// localPicPath.
		switch (requestCode) {
		case Constant.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:// 相机
			if (resultCode == RESULT_OK) {
				setImageView(localPicPath);
			} else {
				localPicPath = "";
			}
			break;
		case Constant.PICK_IMAGE_ACTIVITY_REQUEST_CODE:// 相册
			// Only data is checked, not resultCode. A pick that returns no intent leaves the form
			// unchanged.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					realPath = getRealPathFromURI(uri);
					setImageView(realPath);
				} else {
					ToastUtil.show(AddArticleActivity.this, "从相册获取图片失败");
				}
			}
			break;
		}

	}
	
	/**
	 * Two-pass decode. The first pass, with inJustDecodeBounds, only fills opts with the image's
	 * width and height. ImageUtil.computeSampleSize turns those bounds and a 128*128 pixel budget
	 * into inSampleSize, and the second pass decodes the reduced bitmap. An OutOfMemoryError
	 * during the real decode is caught and leaves bmp null.
	 */
	private void setImageView(String realPath) {
		uploadPic.setVisibility(View.VISIBLE);
		Bitmap bmp = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(realPath, opts);
		opts.inSampleSize = ImageUtil.computeSampleSize(opts, -1, 128*128);
		opts.inJustDecodeBounds = false;
		try {
			bmp = BitmapFactory.decodeFile(realPath, opts);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
		Log.i("realPath", "==" + realPath);
		// This path becomes the one that onClick compares, uploads and submits.
		localPicPath = realPath;
		// EXIF rotation is applied only to the preview. For example, a photo tagged
		// ORIENTATION_ROTATE_90 gives degree 90 and is drawn through a Matrix rotated 90 degrees,
		// while the file itself is uploaded unchanged.
		int degree = readPictureDegree(realPath);
		if (degree <= 0) {
			item_icon.setImageBitmap(bmp);
		} else {
			/**
			 * 把图片旋转为正的方向
			 */
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0,
					bmp.getWidth(), bmp.getHeight(), matrix, true);
			item_icon.setImageBitmap(resizedBitmap);
		}
		addPicBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 获取图片的真实路径
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Looks up the file path in the MediaStore DATA column of the first row. Any exception
		// during the query, the column lookup or the read falls back to the URI's own path
		// component.
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		}
		return result;
	}
	
	/**
	 * Maps the EXIF orientation tag to a rotation in degrees: 90, 180 or 270 for the three pure
	 * rotations. Every other orientation value, a missing tag or an unreadable file gives 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

}
