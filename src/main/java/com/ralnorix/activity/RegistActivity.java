/*
 * Collects registration details and checks them locally in onClick. It then posts a Regist request
 * and handles the JSON reply in handleMessage. The grant type, openid and access token come from
 * the launching Intent; for the Sina and QQ grant types they go into the request as that
 * platform's user id and token. On a successful reply the new user id and the entered fields are
 * saved to shared preferences, and both this screen and LoginActivity are finished.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnorix.AppManager;
import com.ralnorix.R;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.Regist;
import com.ralnorix.protocol.http.RegistResp;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.ClearEditText;

import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText input_username,input_password,input_confirm_password,input_email,input_mobile;
	private CheckBox agreement_checkbox;
	private TextView agreement;
	private Button regist;
	/**
	 * Launch values read once in onCreate; for grant types other than Sina and QQ, openid and
	 * access_token are never sent.
	 */
	private int grantType;
	private String openid,access_token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_regist);
		// The launching Intent must carry extras; within them, a missing grant key reads as 0 and
		// missing string keys as null.
		grantType = getIntent().getExtras().getInt("grant");
		openid = getIntent().getExtras().getString("openid");
		access_token = getIntent().getExtras().getString("access_token");
		initView();
	}
	
	private void initView() {
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.registe));
		
		input_username = (ClearEditText) findViewById(R.id.input_username);
		input_password = (ClearEditText) findViewById(R.id.input_password);
		input_email = (ClearEditText) findViewById(R.id.input_email);
		input_confirm_password = (ClearEditText) findViewById(R.id.input_confirm_password);
		input_mobile = (ClearEditText) findViewById(R.id.input_mobile);
		
		agreement_checkbox = (CheckBox) findViewById(R.id.agreement_checkbox);
		agreement = (TextView) findViewById(R.id.agreement);
		regist = (Button) findViewById(R.id.registe);
		regist.setOnClickListener(this);
		agreement.setOnClickListener(this);
	}
	
	/**
	 * Sends only when the network is available, opening a progress dialog that handleMessage
	 * closes; field text is sent exactly as typed, without trimming.
	 */
	private void regist() {
		if (application.isNetworkAvailable()) {
			openProgressDialog(getResources().getString(R.string.requesting));
			Regist regist = new Regist();
			regist.setUserName(input_username.getText().toString());
			regist.setPwd(input_password.getText().toString());
			regist.setEmail(input_email.getText().toString());
			regist.setPhoneNo(input_mobile.getText().toString());
			regist.setGrantType(grantType);
			// Any other grant type sets no third-party id or token on the request, only the grant
			// type itself.
			switch (grantType) {
			case Constant.GrantType.SinaGrant:
				regist.setSinaUserId(openid);
				regist.setSinaToken(access_token);
				break;
			case Constant.GrantType.QQGrant:
				regist.setQqUserId(openid);
				regist.setQqToken(access_token);
				break;

			default:
				break;
			}
			// The reply is expected back through handler as a REGIST_RESP message carrying the
			// JSON text in obj.
			NetUtil.post("http://port.portal.example/togetinfo.html", regist, handler, HttpDefine.REGIST_RESP);
		} else {
			ToastUtil.show(RegistActivity.this,
					getResources().getString(R.string.network_fail));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A null payload, whatever the message code, only closes the progress dialog and consumes
		// the message without reaching the base handler.
		if (msg.obj == null) {
			closeProgressDialog();
			return true;
		}
		switch (msg.what) {
		case HttpDefine.REGIST_RESP:
			closeProgressDialog();
			if (msg.obj != null) {
				RegistResp resp = JsonUtil.fromJson((String) msg.obj,
						RegistResp.class);
				// A reply that does not parse into RegistResp leaves the switch with no toast; the
				// dialog is already closed.
				if(resp==null){
					break;
				}
				if (HttpDefine.RESPONSE_SUCCESS == resp.getResult()) {
					ToastUtil.show(RegistActivity.this, "注册成功");
					// commit() writes synchronously, so the user id and entered fields are stored
					// before the two screens are finished.
					SharedPreferences.Editor editor = getSp().edit();
					editor.putInt("UserID", resp.getUserId());
					editor.putString("UserName", input_username.getText().toString());
					editor.putString("Password", input_password.getText().toString());
					editor.putString("email", input_email.getText().toString());
					editor.putString("mobile", input_mobile.getText().toString());
					editor.commit();
					AppManager.getAppManager().finishActivity(RegistActivity.this);
					AppManager.getAppManager().finishActivity(LoginActivity.class);			
				}else {
					ToastUtil.show(RegistActivity.this, resp.getErrorMsg());
				}
			}
			// The payload is cleared before the message is passed on to the base handler.
			msg.obj = null;
			break;

		default:
			break;
		}
		return super.handleMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registe:
			if (StringUtils.isBlank(input_username.getText().toString())) {
				ToastUtil.show(RegistActivity.this, "请输入您的用户名");
				break;
			}else if (StringUtils.isBlank(input_email.getText().toString())) {
				ToastUtil.show(RegistActivity.this, "请输入邮箱");
				break;
			}else if (!StringUtils.isBlank(input_email.getText().toString())&&!Pattern.matches(Constant.EMAIL_REGP, input_email.getText().toString())) {
				 ToastUtil.show(RegistActivity.this, "请输入正确的邮箱格式");
				break;
			}else if (StringUtils.isBlank(input_password.getText().toString())) {
				ToastUtil.show(RegistActivity.this, "请输入用户密码");
				break;
			}else if (!StringUtils.isBlank(input_password.getText().toString())&&input_password.getText().toString().length()<6) {
				ToastUtil.show(RegistActivity.this, "密码长度小于6个字符");
				break;
			}else if (StringUtils.isBlank(input_confirm_password.getText().toString())) {
				ToastUtil.show(RegistActivity.this, "请再次输入密码");
				break;
			}else if (!StringUtils.isEquals(input_confirm_password.getText().toString(), input_password.getText().toString())) {
				ToastUtil.show(RegistActivity.this, "两次输入密码不一致");
				break;
			}
			
			// The mobile number is optional: it is matched against MOBILE_REGP only when
			// non-blank, and a blank one is sent as an empty string.
			if(!StringUtils.isBlank(input_mobile.getText().toString())) {
				if (!Pattern.matches(Constant.MOBILE_REGP,input_mobile.getText().toString())) {
					ToastUtil.show(RegistActivity.this, "请输入正确的手机号");
					break;
				}
			}
			
			// The agreement checkbox is checked last, after all field checks have passed.
			if (!agreement_checkbox.isChecked()) {
				ToastUtil.show(RegistActivity.this, "请同意相关注册协议");
				break;
			}
			regist();
			break;
		// Tapping the agreement text only opens ProtocolActivity and leaves the checkbox
		// unchanged.
		case R.id.agreement:
			Intent intent = new Intent(RegistActivity.this,
					ProtocolActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
