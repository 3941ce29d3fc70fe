/*
 * Login screen offering account/password login, registration, password recovery and third-party
 * login through ShareSDK's Sina Weibo and QQ platforms. Both login kinds end in a NetUtil post
 * whose reply returns to the inherited handler. The platform callbacks are forwarded to the same
 * handler as MSG_SUCCESS, MSG_FAILED or MSG_CANCLE. A successful reply writes the user fields to
 * the shared preferences and finishes the activity through AppManager, while an unbound
 * third-party account is sent to RegistActivity. grantType and platform are set on each
 * third-party button press and read only when later messages arrive.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.ralnorix.AppManager;
import com.ralnorix.R;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.GrantLogin;
import com.ralnorix.protocol.http.GrantLoginResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.Login;
import com.ralnorix.protocol.http.LoginResp;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.ClearEditText;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private ClearEditText input_account,input_password;
	private Button loginBtn,registBtn,sinaBtn,qqBtn;
	private TextView forgetPassword;
	/**
	 * Set by the most recent Sina or QQ press and read in handleMessage for the user id and token,
	 * so it stays null until one of those buttons is used.
	 */
	private Platform platform;
	
	/**
	 * Local what codes for platform callbacks; they share one switch with the HttpDefine response
	 * codes.
	 */
	private static final int MSG_SUCCESS = 1;
	private static final int MSG_FAILED = 2;
	private static final int MSG_CANCLE = 3;
	
	// 1 = Sina Weibo, 2 = QQ
	private int grantType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_login);
		// Paired with stopSDK in onDestroy; must run before any ShareSDK.getPlatform call.
		ShareSDK.initSDK(this);
		initView();
		// Runs after initView because it writes into the input fields.
		initLoginData();
	}

	private void initView() {
		bar_leftBtn = (Button) this.findViewById(R.id.bar_back);
		
		bar_title = (TextView) this.findViewById(R.id.bar_title);
		bar_title.setText(this.getResources().getString(R.string.login));
		
		input_account = (ClearEditText) this.findViewById(R.id.input_account);
		input_password = (ClearEditText) this.findViewById(R.id.input_password);
		
		loginBtn = (Button) this.findViewById(R.id.login);
		registBtn = (Button) this.findViewById(R.id.registe);
		sinaBtn = (Button) this.findViewById(R.id.sina_login);
		qqBtn = (Button) this.findViewById(R.id.qq_login);
		forgetPassword = (TextView) this.findViewById(R.id.forget_password);
		
		
		loginBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		sinaBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);
	}
	
	private void initLoginData() {
		
		// Prefills only when a UserName was saved; Password falls back to an empty string when
		// none is stored, e.g. after a third-party login that never wrote one.
		if (!StringUtils.isEmpty(this.getSp().getString("UserName", ""))){
			input_account.setText(this.getSp().getString("UserName", ""));
			input_password.setText(this.getSp().getString("Password", ""));
		}
	}
	
	private void login() {
		// Without network no dialog is opened and no request is sent.
		if (application.isNetworkAvailable()) {
			openProgressDialog(this.getResources().getString(R.string.requesting));
			Login login = new Login();
			login.setUserName(input_account.getText().toString());
			login.setPwd(input_password.getText().toString());
			NetUtil.post("http://api.service.example/togetinfo.html" , login, handler, HttpDefine.LOGIN_RESP);
		} else {
			ToastUtil.show(this, this.getResources().getString(R.string.network_fail));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A null payload hides the dialog and returns early, skipping both the cases below and the
		// base handler.
		if (msg.obj == null) {
			closeProgressDialog();
			return true;
		}
		switch (msg.what) {
			case MSG_SUCCESS:
				ToastUtil.show(this, this.getResources().getString(R.string.weibosdk_demo_toast_auth_success));
				// Uses the grantType and platform captured when the button was pressed to start
				// the server-side grant login.
				grantLogin(grantType,platform.getDb().getUserId(),platform.getDb().getToken());
				break;
			case MSG_FAILED:
				ToastUtil.show(this, this.getResources().getString(R.string.weibosdk_demo_toast_auth_failed));
				break;
			case MSG_CANCLE:
				ToastUtil.show(this, this.getResources().getString(R.string.weibosdk_demo_toast_auth_canceled));				
				break;
			case HttpDefine.LOGIN_RESP:
				closeProgressDialog();
				String jsonStr = (String) msg.obj ;
				if(jsonStr != null) {
					LoginResp loginResp = JsonUtil.fromJson(jsonStr, LoginResp.class);
					if (loginResp != null) {
						// Success needs an exact RESPONSE_SUCCESS; if the reply carries no user,
						// only the toast shows and the screen stays open.
						if (HttpDefine.RESPONSE_SUCCESS == loginResp.getResult()) {
							ToastUtil.show(this, "登录成功");
							if(loginResp.getLoginUser() != null) {
								SharedPreferences.Editor editor = this.getSp().edit();
								// UserID is what ChangePassActivity reads later, and the typed
								// UserName and Password are what initLoginData prefills next time.
								editor.putInt("UserID", loginResp.getLoginUser().getUserId());
								editor.putString("UserName", input_account.getText().toString());
								editor.putString("Password", input_password.getText().toString());
								editor.putString("email", loginResp.getLoginUser().getEmail());
								editor.putString("mobile", loginResp.getLoginUser().getPhoneNo());
								editor.commit();
								
								AppManager.getAppManager().finishActivity(this);
							}
						}else {
							ToastUtil.show(this , loginResp.getErrorMsg());
						}
					}
				}
				// Clearing obj before super.handleMessage makes BaseActivity skip this message,
				// because it ignores a null obj.
				msg.obj = null;
				break;
			case HttpDefine.GRANT_LOGIN_RESP:
				closeProgressDialog();
				String grantjsonStr = (String) msg.obj ;
				if(grantjsonStr != null) {
					GrantLoginResp grantLoginResp = JsonUtil.fromJson(grantjsonStr, GrantLoginResp.class);
					if (grantLoginResp != null) {
						// Success here is any positive result together with a user, unlike
						// password login, which compares with RESPONSE_SUCCESS; no Password is
						// stored.
						if (grantLoginResp.getResult() > 0 && grantLoginResp.getLoginUser() != null) {
							ToastUtil.show(this, "登录成功");
							SharedPreferences.Editor editor = this.getSp().edit();
							editor.putInt("UserID", grantLoginResp.getLoginUser().getUserId());
							editor.putString("UserName", grantLoginResp.getLoginUser().getUserName());
							editor.putString("email", grantLoginResp.getLoginUser().getEmail());
							editor.putString("mobile", grantLoginResp.getLoginUser().getPhoneNo());
							editor.commit();
							AppManager.getAppManager().finishActivity(this);
						}else {
							// no bound account yet: go to registration with the third-party credentials
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// grantType chooses the grant code sent to RegistActivity; any other
							// value leaves this screen open. Both branches finish this screen
							// after starting registration.
							switch(grantType) {
								case Constant.GrantType.SinaGrant:
									intent = new Intent(LoginActivity.this , RegistActivity.class);
									bundle.putInt("grant", Constant.GrantType.SinaGrant);
									bundle.putString("openid", platform.getDb().getUserId());
									bundle.putString("access_token", platform.getDb().getToken());
									intent.putExtras(bundle);
									startActivity(intent);
									this.finish();
									break;
								case Constant.GrantType.QQGrant:
									intent = new Intent(this , RegistActivity.class);
									bundle.putInt("grant", Constant.GrantType.QQGrant);
									bundle.putString("openid", platform.getDb().getUserId());
									bundle.putString("access_token", platform.getDb().getToken());
									intent.putExtras(bundle);
									startActivity(intent);
									this.finish();
									break;
							}
						}
					}
				}
				// Same as above: a null obj keeps the base handler from acting on this reply.
				msg.obj = null;
				break;
			}
		
		
		return super.handleMessage( msg);
	}

	@Override
	public void onClick(View v) {
		// Placeholder replaced by each branch that starts a screen.
		Intent intent = new Intent();
		switch(v.getId()) {
			case R.id.login:
				// Stops at the first blank field, so only one toast shows.
				if (StringUtils.isBlank(input_account.getText().toString())) {
					ToastUtil.show(this, "请输入用户名");
					break;
				}
				if (StringUtils.isBlank(input_password.getText().toString())) {
					ToastUtil.show(this, "请输入密码");
					break;
				}
				login();
				break;
			case R.id.registe:
				intent = new Intent(this , RegistActivity.class);
				Bundle bundle = new Bundle();
				// Plain registration passes NormalGrant with empty openid and access_token under
				// the same keys as the third-party path, so RegistActivity always gets the same
				// three extras.
				bundle.putInt("grant", Constant.GrantType.NormalGrant);
				bundle.putString("openid", "");
				bundle.putString("access_token", "");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.forget_password:
				intent = new Intent(this , ForgetPassActivity.class);
				startActivity(intent);
				break;
			case R.id.sina_login:
				// Set before authorization starts because MSG_SUCCESS and the grant reply both
				// read it.
				grantType = Constant.GrantType.SinaGrant;
				platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				
				platform.SSOSetting(true);
				platform.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform platform, int action, Throwable t) {
						t.printStackTrace();
						t.getMessage();
						// Callbacks only post to handler, so the UI work runs on the handler's
						// looper; the failure message carries the Throwable as obj.
						Message message = handler.obtainMessage(MSG_FAILED,t);
						handler.sendMessage(message);
					}
					
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
						Message message = handler.obtainMessage(MSG_SUCCESS, platform.getName());
						handler.sendMessage(message);
					}
					
					@Override
					public void onCancel(Platform platform, int action) {
						Message message = handler.obtainMessage(MSG_CANCLE, platform.getName());
						handler.sendMessage(message);
					}
				});
				// The Sina path starts with showUser(null) while the QQ path starts with
				// authorize(); both report through their listener's onComplete, onError or
				// onCancel.
				platform.showUser(null);
				break;
			case R.id.qq_login:
				grantType = Constant.GrantType.QQGrant;
				platform = ShareSDK.getPlatform(this, QQ.NAME);
				
				platform.SSOSetting(true);
				platform.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform platform, int action, Throwable t) {
						t.printStackTrace();
						t.getMessage();

						Message message = handler.obtainMessage(MSG_FAILED,t);
						handler.sendMessage(message);
					}
					
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

						Message message = handler.obtainMessage(MSG_SUCCESS, platform.getName());
						handler.sendMessage(message);
					}
					
					@Override
					public void onCancel(Platform platform, int action) {
						Message message = handler.obtainMessage(MSG_CANCLE, platform.getName());
						handler.sendMessage(message);
					}
				});
				platform.authorize();
				break;
		}
	}

	
	/**
	 * Always sets grantType, then fills only the Sina or the QQ id and token fields; any other
	 * type sends the type alone.
	 */
	private void grantLogin(int grantType,String openId,String accessToken) {
		if (application.isNetworkAvailable()) {
			openProgressDialog("请求中...");
			GrantLogin grantLogin = new GrantLogin();
			grantLogin.setGrantType(grantType);
			switch(grantType) {
				case Constant.GrantType.SinaGrant:
					grantLogin.setSinaUserId(openId);
					grantLogin.setSinaToken(accessToken);
					break;
				case Constant.GrantType.QQGrant:
					grantLogin.setQqUserId(openId);
					grantLogin.setQqToken(accessToken);
					break;
			}				
			NetUtil.post("http://api.service.example/togetinfo.html" , grantLogin, handler, HttpDefine.GRANT_LOGIN_RESP);
		} else {
			ToastUtil.show(this, this.getResources().getString(R.string.network_fail));
		}
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy, pairing with initSDK in onCreate.
		ShareSDK.stopSDK(this);
	}
}
