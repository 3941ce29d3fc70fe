/*
 * Shows the usage agreement, or the about-us page when the intent's aboutUs extra is true. It
 * posts the matching request, then loads the URL from the reply into a WebView, or shows the
 * server's error message in a toast. Replies come back through the handler from the base activity
 * into handleMessage.
 */
package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.GetAboutUs;
import com.ralnorix.protocol.http.GetAboutUsResp;
import com.ralnorix.protocol.http.GetProtocol;
import com.ralnorix.protocol.http.GetProtocolResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;

/**
 * 使用协议, 带aboutUs时为关于我们
 */
public class ProtocolActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_app_protocol);
		// This one flag picks the title, the request packet and the reply message code together.
		boolean aboutUs = getIntent().getBooleanExtra("aboutUs", false);
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(aboutUs ? getResources().getString(R.string.about_us) : "使用协议");
		webView = (WebView) findViewById(R.id.app_protocol_webview);
		// A plain WebViewClient keeps pages that links open inside this WebView instead of handing
		// them to a browser.
		webView.setWebViewClient(new WebViewClient());
		// With no connection nothing is requested, and the page stays blank after the toast.
		if (application.isNetworkAvailable()) {
			NetUtil.post(Constant.BASE_URL, aboutUs ? new GetAboutUs() : new GetProtocol(), handler,
					aboutUs ? HttpDefine.GET_ABOUTUS_RESP : HttpDefine.GET_PROTOCOL_RESP);
		} else {
			ToastUtil.show(this, getResources().getString(R.string.network_fail));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message with no obj is consumed here and never reaches the base class handler.
		if (msg.obj == null) {
			return true;
		}
		switch (msg.what) {
		case HttpDefine.GET_PROTOCOL_RESP:
			// If the parse gives null, nothing is shown and no toast appears.
			GetProtocolResp protocolResp = JsonUtil.fromJson((String) msg.obj, GetProtocolResp.class);
			if (protocolResp != null) {
				show(protocolResp.getResult(), protocolResp.getAgreementUrl(), protocolResp.getErrorMsg());
			}
			break;
		case HttpDefine.GET_ABOUTUS_RESP:
			GetAboutUsResp aboutUsResp = JsonUtil.fromJson((String) msg.obj, GetAboutUsResp.class);
			if (aboutUsResp != null) {
				show(aboutUsResp.getResult(), aboutUsResp.getAboutUsUrl(), aboutUsResp.getErrorMsg());
			}
			break;
		}
		// After either reply, and for any other code, the message is still passed to the base
		// class.
		return super.handleMessage(msg);
	}

	private void show(int result, String url, String errorMsg) {
		// Only RESPONSE_SUCCESS loads the page. Any other result shows ErrorMsg instead.
		if (result == HttpDefine.RESPONSE_SUCCESS) {
			webView.loadUrl(url);
		} else {
			ToastUtil.show(this, errorMsg);
		}
	}
}
