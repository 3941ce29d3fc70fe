/*
 * Password-recovery screen. It posts the typed email as a ForgetPass request, and on a successful
 * reply it opens ResetPassActivity. That screen gets the email plus the server-sent ranCode under
 * "verify". The reply comes back through the inherited handler, tagged FORGET_PASS_RESP.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.ForgetPass;
import com.ralnorix.protocol.http.ForgetPassResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.ClearEditText;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener{
	
	private ClearEditText email;
	private Button okBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_forget_pass);
		initView();
	}

	private void initView() {
		bar_leftBtn = (Button) this.findViewById(R.id.bar_back);
		
		bar_title = (TextView) this.findViewById(R.id.bar_title);
		bar_title.setText(this.getResources().getString(R.string.forget_pass));
		email = (ClearEditText) this.findViewById(R.id.email);
		okBtn = (Button) this.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A null payload only hides the dialog and returns, without reaching the base handler.
		if (msg.obj == null) {
			closeProgressDialog();
			return true;
		}
		switch (msg.what) {
			case HttpDefine.FORGET_PASS_RESP:
				closeProgressDialog();
				String jsonStr = (String) msg.obj ;
				if(jsonStr != null) {
					ForgetPassResp forgetPassResp = JsonUtil.fromJson(jsonStr, ForgetPassResp.class);
					if (forgetPassResp != null) {
						// Only an exact RESPONSE_SUCCESS opens the reset screen. The email is read
						// from the field when the reply arrives, so any edit made while waiting is
						// what gets passed. This screen is not finished and stays behind
						// ResetPassActivity.
						if (HttpDefine.RESPONSE_SUCCESS == forgetPassResp.getResult()) {
							ToastUtil.show(this, "验证码发送成功");
							Intent intent = new Intent(this , ResetPassActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("email", email.getText().toString());
							bundle.putString("verify", forgetPassResp.getRanCode());
							intent.putExtras(bundle);
							startActivity(intent);
						}else {
							ToastUtil.show(this, forgetPassResp.getErrorMsg());
						}
					}
				}
				break;
			}
		// Passes the message to BaseActivity so its generic cases still run.
		return super.handleMessage( msg);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.okBtn:
				// Only blankness is checked; the email format is left to the server.
				if (StringUtils.isBlank(email.getText().toString())) {
					ToastUtil.show(this, "请输入邮箱");
					break;
				}
				if (application.isNetworkAvailable()) {
					openProgressDialog("发送验证码...");
					ForgetPass forgetPass = new ForgetPass();
					forgetPass.setEmail(email.getText().toString());
					// The reply is tagged FORGET_PASS_RESP so handleMessage can pick it out.
					NetUtil.post("http://api.service.example/togetinfo.html" , forgetPass, handler, HttpDefine.FORGET_PASS_RESP);
				} else {
					ToastUtil.show(this, this.getResources().getString(R.string.network_fail));
				}
				break;
		}
	}
}
