/*
 * Shows one message's detail by asking the server for a page URL and loading that URL in a
 * WebView. onCreate reads messageId from the intent extras and sets up the WebView's link,
 * progress and download handling. loadData then posts the request, and handleMessage receives the
 * reply and loads the returned URL.
 */
package com.ralnorix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.GetMessageInfo;
import com.ralnorix.protocol.http.GetMessageInfoResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;

@SuppressLint("SetJavaScriptEnabled")
public class MessageInfoActivity extends BaseActivity {
	private int messageId;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_app_protocol);
		// Requires the starting intent to carry an int extra named messageId.
		messageId = getIntent().getExtras().getInt("messageId");
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.message_info));
		webView = (WebView) findViewById((R.id.app_protocol_webview));
		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView; returning true tells WebView the app has handled
				// the URL itself.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog opened here is closed in onPageFinished, so it stays up for the
				// length of each page load.
				openProgressDialog("加载中...");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeProgressDialog();
			}
		});
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whichever app handles ACTION_VIEW for the URL.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		loadData();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Messages without a payload stop here and are reported handled without reaching the base
		// class.
		if (msg.obj == null) {
			return true;
		}
		switch (msg.what) {
		case HttpDefine.GET_MESSAGE_INFO_RESP:// 询问消息详细信息
			if (msg.obj != null) {
				GetMessageInfoResp response = JsonUtil.fromJson(
						(String) msg.obj, GetMessageInfoResp.class);
				if (response != null) {
					if (response.getResult() == HttpDefine.RESPONSE_SUCCESS) {
						webView.loadUrl(response.getMsgUrl());
					} else {
						ToastUtil.show(this, response.getErrorMsg());
					}
				}
			}
			break;
		default:
			break;
		}
		// Every message with a payload is passed on to BaseActivity after the switch.
		return super.handleMessage(msg);
	}

	// 加载数据
	private void loadData() {
		if (application.isNetworkAvailable()) {
			GetMessageInfo getMessageInfo = new GetMessageInfo();
			getMessageInfo.setMsgId(messageId);
			NetUtil.post("http://api.service.example/togetinfo.html", getMessageInfo, handler, HttpDefine.GET_MESSAGE_INFO_RESP);
		} else {
			ToastUtil.show(this, getResources()
					.getString(R.string.network_fail));
		}
	}

}
