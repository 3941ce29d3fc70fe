/*
 * Shows one news article in a WebView, with buttons to comment, favourite and share it. loadData
 * runs in onCreate and on every onResume, and handleMessage loads the server's article URL and
 * sets isStored and the favourite icon from isFav. After each page loads, injected JavaScript
 * passes the first ysimg element's contents back through a prompt that onJsPrompt routes to
 * InJavaScriptLocalObj. That object stores it as imageUrl and reruns initImagePath on a background
 * thread. initImagePath writes a JPEG under a timestamped name and puts its path in the static
 * TEST_IMAGE, which showShare gives to OnekeyShare. Actions that need an account open
 * LoginActivity when the saved UserID is 0.
 */
package com.ralnorix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.AddStore;
import com.ralnorix.protocol.http.AddStoreResp;
import com.ralnorix.protocol.http.GetNewsInfo;
import com.ralnorix.protocol.http.GetNewsInfoResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文化资讯详情
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class NewsInfoActivity extends BaseActivity implements View.OnClickListener {
	// Created lazily by getPopupWindowInstance and set back to null by onTouchEvent.
	private PopupWindow mPopupWindow;
	private WebView webView;
	/**
	 * 评论
	 */
	Button comments;
	/**
	 * 收藏
	 */
	Button store;
	/**
	 * 分享
	 */
	Button share;

	// Starts as the intent extra and is replaced by the server's newsUrl on success.
	private String url;
	/**
	 * 是否已收藏
	 */
	private boolean isStored = false;
	/**
	 * 消息id
	 */
	private int newsID;
	/**
	 * 分享图片路径
	 */
	private String imageUrl;
	/**
	 * 分享图片名称
	 */
	private static String FILE_NAME;
	/**
	 * 本地图片路径
	 */
	public static String TEST_IMAGE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_news_info);
		/**
		 * 获取文化资讯的id
		 */
		newsID = this.getIntent().getExtras().getInt("newsId");
		/**
		 * 获取文化资讯的url
		 */
		url = this.getIntent().getExtras().getString("url");
		// 分享文章显示默认的图片
		imageUrl = this.getIntent().getExtras().getString("imageUrl");
		initView();
		loadData();

		// ShareSDK must be initialised before showShare runs; onDestroy stops it.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		// Runs off the main thread because initImagePath may download the image over the network.
		new Thread() {
			@Override
			public void run() {
				initImagePath();
			}
		}.start();
	}

	/**
	 * 加载资讯详情
	 */
	private void loadData() {
		if (application.isNetworkAvailable()) {
			this.openProgressDialog("请求中...");
			GetNewsInfo getNewsInfo = new GetNewsInfo();
			getNewsInfo.setNewsId(newsID);
			getNewsInfo.setUserId(getSp().getInt("UserID", 0));
			// The reply arrives in handleMessage with what GET_NEWSINFO_RESP.
			NetUtil.post("http://port.news.example/togetinfo.html", getNewsInfo, handler, HttpDefine.GET_NEWSINFO_RESP);
		} else {
			ToastUtil.show(this, getResources().getString(R.string.network_fail));
		}
	}

	/**
	 * init UI.
	 */
	private void initView() {
		bar_leftBtn = (Button) this.findViewById(R.id.bar_back);
		bar_rightBtn = (Button) this.findViewById(R.id.bar_right);
		bar_rightBtn.setBackgroundResource(R.drawable.bar_more_bg);
		bar_title = (TextView) this.findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.detail_text));
		bar_rightBtn.setVisibility(View.VISIBLE);
		bar_rightBtn.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.webview);
		comments = (Button) this.findViewById(R.id.comments);
		store = (Button) this.findViewById(R.id.store);
		share = (Button) this.findViewById(R.id.share);
		comments.setOnClickListener(this);
		store.setOnClickListener(this);
		share.setOnClickListener(this);
		// Not registered as a JavaScript interface; the page reaches it only through the prompt
		// call handled below.
		final InJavaScriptLocalObj localObj = new InJavaScriptLocalObj();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				// The prompt message acts as a marker and defaultValue carries the element's HTML;
				// confirm() ends the prompt without showing a dialog.
				if ("local_obj:showSource".equals(message)) {
					localObj.showSource(defaultValue);
					result.confirm();
					return true;
				}
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps followed links inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Paired with closeProgressDialog in onPageFinished for every page load.
				NewsInfoActivity.this.openProgressDialog("加载中...");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				NewsInfoActivity.this.closeProgressDialog();
				// Runs after load so the element exists; if the page has none, [0] is undefined,
				// the script throws before prompt, and imageUrl stays unchanged.
				view.loadUrl("javascript:prompt('local_obj:showSource', document.getElementsByTagName('ysimg')[0].innerHTML);");
			}
		});

		webView.setDownloadListener(new DownloadListener() {
			// Downloads are passed to whatever app handles ACTION_VIEW for that URL.
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * 处理消息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Null payloads only close the dialog and skip super.handleMessage.
		if (msg.obj == null) {
			this.closeProgressDialog();
			return true;
		} else {
			switch (msg.what) {
				case HttpDefine.GET_NEWSINFO_RESP:
					this.closeProgressDialog();
					if (msg.obj != null) {
						GetNewsInfoResp resp = JsonUtil.fromJson((String) msg.obj, GetNewsInfoResp.class);
						if (resp != null) {
							if (HttpDefine.RESPONSE_SUCCESS == resp.getResult()) {
								url = resp.getNewsUrl();
								webView.loadUrl(url);
								// Only 1 counts as favourited; any other value shows the plain
								// icon.
								if (resp.getIsFav() == 1) {
									isStored = true;
									Drawable drawable = getResources().getDrawable(R.drawable.bottom_pressed_store_bg);
									store.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
								} else {
									isStored = false;
									Drawable drawable = getResources().getDrawable(R.drawable.bottom_store_bg);
									store.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
								}
							} else {
								ToastUtil.show(this, resp.getErrorMsg());
							}
						}
					}
					break;
				case HttpDefine.ADD_STORE_RESP:
					this.closeProgressDialog();
					if (msg.obj != null) {
						AddStoreResp resp = JsonUtil.fromJson((String) msg.obj, AddStoreResp.class);
						if (resp != null) {
							if (HttpDefine.RESPONSE_SUCCESS == resp.getResult()) {
								ToastUtil.show(this, "收藏成功");
								isStored = true;
								Drawable drawable = getResources().getDrawable(R.drawable.bottom_pressed_store_bg);
								store.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
							} else {
								// On failure the icon is reset but isStored is left as it was.
								Drawable drawable = getResources().getDrawable(R.drawable.bottom_store_bg);
								store.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
								ToastUtil.show(this, resp.getErrorMsg());
							}
						}
					}
					break;
			}
			return super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.pop_personal:
				mPopupWindow.dismiss();
				// UserID 0 means no saved login, so the login screen opens instead.
				if (getSp().getInt("UserID", 0) != 0) {
					intent.setClass(this, PersonalInfoActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.pop_store:
				mPopupWindow.dismiss();
				if (getSp().getInt("UserID", 0) != 0) {
					intent.setClass(this, MyStoreActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.comments:
				if (getSp().getInt("UserID", 0) == 0) {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(this, NewsCommentsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("newsId", newsID);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			case R.id.store:

				if (getSp().getInt("UserID", 0) == 0) {
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					// Blocks a second favourite request for an article already favourited.
					if (isStored) {
						ToastUtil.show(this, "对不起，你已收藏过此文章了");
					} else {
						if (application.isNetworkAvailable()) {
							this.openProgressDialog("请求中...");
							AddStore addStore = new AddStore();
							addStore.setInfoId(newsID);
							addStore.setUserId(getSp().getInt("UserID", 0));
							NetUtil.post("http://port.news.example/togetinfo.html", addStore, handler, HttpDefine.ADD_STORE_RESP);
						} else {
							ToastUtil.show(this, getResources().getString(R.string.network_fail));
						}
					}
				}
				break;
			case R.id.share:
				// 页面还未开始加载时分享资讯自身的地址
				String shareUrl = webView.getUrl() != null ? webView.getUrl() : url;
				Log.i("TAG", shareUrl);
				// Removes every "app/" in the address, e.g. "a/app/b" becomes "a/b".
				showShare(shareUrl.replace("app/", ""), imageUrl);
				break;
			case R.id.bar_right:
				// Dismisses an existing popup or builds one on first use; then it is shown below
				// the button.
				getPopupWindowInstance();
				mPopupWindow.showAsDropDown(v, 0, 0);
				break;
			default:
				break;

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Setting it to null makes the next menu click rebuild the popup.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() {
		View layout = LayoutInflater.from(this).inflate(R.layout.ralnorix_bar_right_popmenu, null);
		Button personBtn = (Button) layout.findViewById(R.id.pop_personal);
		Button storeBtn = (Button) layout.findViewById(R.id.pop_store);
		personBtn.setOnClickListener(this);
		storeBtn.setOnClickListener(this);
		// Width and height come from the dimen_140 and dimen_120 resources.
		mPopupWindow = new PopupWindow(layout, (int) getResources().getDimension(R.dimen.dimen_140), (int) getResources().getDimension(R.dimen.dimen_120));
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 这样才会消失,和响应返回按键
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true); // 如果不设置，就是 TRUE 可以点击
		mPopupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
	}

	// Draws the view at its current size into an ARGB_8888 bitmap; returns null if either size is
	// 0 or drawing throws.
	public Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = null;
		try {
			int width = view.getWidth();
			int height = view.getHeight();
			if ((width == 0) || (height == 0)) {
				return null;
			}
			returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(returnedBitmap);
			view.layout(0, 0, width, height);
			view.draw(canvas);
		} catch (Exception e) {
			returnedBitmap = null;
			e.getStackTrace();
		}
		return returnedBitmap;
	}

	private void showShare(String url, String imageUrl) {
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// The title is taken from whatever page the WebView holds at share time.
		oks.setTitle(webView.getTitle());// 标题
		oks.setTitleUrl(url);
		oks.setText("<来自示例应用>  " + webView.getTitle() + url);
		// TEST_IMAGE is null until initImagePath succeeds, and after a failed run.
		oks.setImagePath(TEST_IMAGE);// 本地分享图片路径
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(NewsInfoActivity.this);
	}

	// Synchronized so the runs from onCreate and showSource cannot overlap; each run picks a new
	// timestamped name, so TEST_IMAGE ends up at the latest file.
	private synchronized void initImagePath() {
		FILE_NAME = "/share_pic_" + System.currentTimeMillis() + ".jpg";
		try {
			// Falls back to the app's internal files directory when external storage is not
			// mounted or missing.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
			} else {
				TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
			}
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = null;
				// An empty imageUrl uses the app icon; a null imageUrl throws here and ends in the
				// catch below.
				if (imageUrl.length() == 0) {
					pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				} else {
					// A non-200 response gives a null stream, so decoding yields no bitmap and
					// compress throws into the catch.
					pic = BitmapFactory.decodeStream(getImageStream(imageUrl));
				}
				FileOutputStream fos = new FileOutputStream(file);
				// JPEG at quality 100, written to the file created above.
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			// Any failure clears TEST_IMAGE, so sharing then carries no local image path.
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	// Called from onJsPrompt on the UI thread; the file work is moved to a new thread.
	final class InJavaScriptLocalObj {
		public void showSource(String ysimg) {
			imageUrl = ysimg;
			new Thread() {
				@Override
				public void run() {
					initImagePath();
				}
			}.start();
		}
	}

	// 获取网络图片的输入流
	protected InputStream getImageStream(String path) throws Exception {

		// 根据网络获取到图片的url
		URL url = new URL(path);
		// 设置一些参数,获取一个HttpURLConnection
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Only the connect timeout is set, at 10 seconds.
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("GET");
		int code = conn.getResponseCode();
		// Only HTTP 200 yields a stream; other codes return null.
		if (code == HttpURLConnection.HTTP_OK) {
			// conn.getInputStream();返回url指定的图片资源的字节流
			return conn.getInputStream();
		} else {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the article and favourite state each time the screen returns, for example after
		// login or commenting.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the ShareSDK session started in onCreate.
		ShareSDK.stopSDK(this);
	}
}
