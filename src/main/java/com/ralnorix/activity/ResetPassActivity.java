/*
 * Lets a user set a new password after entering a verification code that, like the account email,
 * arrives with the launching Intent. The OK button checks the new password, its confirmation and
 * the typed code locally. It then posts a ResetPass request with the email and new password.
 * handleMessage parses the reply, and on success finishes this screen and ForgetPassActivity. The
 * verify button opens a bottom dialog whose WebView loads a mail site built from the email's
 * domain.
 */
package com.ralnorix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.AppManager;
import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.ResetPass;
import com.ralnorix.protocol.http.ResetPassResp;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.ClearEditText;

@SuppressLint("SetJavaScriptEnabled")
public class ResetPassActivity extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText newPass, confirm_pass;
	private ClearEditText input_verify;
	private Button getVerifyBtn, okBtn;
	/**
	 * Both come from launch extras; the code is compared on the device, so the reset request
	 * carries only the email and new password.
	 */
	private String email, verify;
	private Dialog webDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_resetpass);
		email = getIntent().getExtras().getString("email");
		verify = getIntent().getExtras().getString("verify");
		initView();
	}

	private void initView() {
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.reset_pass));
		
		newPass = (ClearEditText) findViewById(R.id.newPass);
		confirm_pass = (ClearEditText) findViewById(R.id.confirm_pass);
		input_verify = (ClearEditText) findViewById(R.id.verify);
		getVerifyBtn = (Button) findViewById(R.id.getVerifyBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		getVerifyBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A null payload only closes the progress dialog and consumes the message.
		if (msg.obj == null) {
			closeProgressDialog();
			return true;
		}
		switch (msg.what) {
		case HttpDefine.RESET_PASS_RESP:
			closeProgressDialog();
			if (msg.obj != null) {
				ResetPassResp resp = JsonUtil.fromJson((String) msg.obj,
						ResetPassResp.class);
				// A reply that does not parse gives no toast; the dialog is already closed.
				if (resp != null) {
					if (resp.getResult() == HttpDefine.RESPONSE_SUCCESS) {
						ToastUtil.show(ResetPassActivity.this, "重置密码成功");
						AppManager.getAppManager().finishActivity(ResetPassActivity.this);
						AppManager.getAppManager().finishActivity(ForgetPassActivity.class);
					}else {
						ToastUtil.show(ResetPassActivity.this, resp.getErrorMsg());
					}
				}
			}
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			// A blank password or one shorter than 6 characters is rejected with one shared
			// message; length counts Java chars.
			if (StringUtils.isBlank(newPass.getText().toString()) || newPass.getText().toString().length()<6) {
				ToastUtil.show(ResetPassActivity.this, "密码长度小于6个字符");
				break;
			} 
			if (StringUtils.isBlank(confirm_pass.getText().toString())) {
				ToastUtil.show(ResetPassActivity.this, "请再次输入密码");
				break;
			} 
			if (!StringUtils.isEquals(confirm_pass.getText().toString(), newPass.getText().toString())) {
				ToastUtil.show(ResetPassActivity.this, "两次输入密码不一致");
				break;
			}
			
			// The typed code must equal the code passed in at launch before any network call is
			// made.
			if(!StringUtils.isEquals(input_verify.getText().toString(), verify)){
				ToastUtil.show(ResetPassActivity.this, "请输入正确的验证码");
				break;
			}
			// Without a network nothing is sent and the entered values stay on screen.
			if (application.isNetworkAvailable()) {
				openProgressDialog("请求中...");
				ResetPass resetPass = new ResetPass();
				resetPass.setEmail(email);
				resetPass.setNewPwd(newPass.getText().toString());
				NetUtil.post("http://port.portal.example/togetinfo.html", resetPass, handler, HttpDefine.RESET_PASS_RESP);
			} else {
				ToastUtil.show(ResetPassActivity.this, getResources()
						.getString(R.string.network_fail));
			}
			break;
		case R.id.getVerifyBtn:
			String[] emailParts = email.split("@");
			String emailUrl = "http://mail."+emailParts[1];
			Log.i("emailUrl", emailUrl);
			createDialog(emailUrl);
			break;

		default:
			break;
		}
	}
	
	
	private void createDialog(String emailUrl) {
		// A new dialog is built on every tap and replaces the one held in webDialog.
		webDialog = new Dialog(ResetPassActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		webDialog.setContentView(R.layout.ralnorix_getverify_dialog);

		Window window = webDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims the screen behind at 0.8 and anchors the dialog to the bottom edge.
		lp.dimAmount = 0.8f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.pic_dialog_style); // 添加动画

		WebView webView = (WebView) webDialog.findViewById(R.id.webview);
		Button cancleBtn = (Button) webDialog.findViewById(R.id.cancel_btn);
		// Loading each link in the same view and returning true keeps navigation inside the dialog
		// instead of an outside browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// view指的是当前WebView组件
				// url指的是WebView组件要打开的连接
				view.loadUrl(url);

				return true; // 如果返回TRUE是表示阻止这次请求
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The same progress dialog as the reset request is opened on each page start and
				// closed when the page finishes.
				openProgressDialog("加载中...");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeProgressDialog();
			}

		});

		// 实现WebViw下载功能
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whatever app handles ACTION_VIEW for the URL.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}

		});

		// JavaScript is enabled before loadUrl, so scripts run from the first page load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(emailUrl);
		// Cancel only dismisses the dialog; nothing typed on the reset form is touched.
		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webDialog.dismiss();
			}
		});
		webDialog.show();

	}
	

}
