/*
 * Change-password screen. onClick checks the three fields, then posts a ChangePass request built
 * from the stored UserID and the typed passwords. The reply returns to the inherited handler
 * tagged CHANGE_PASSWORD_RESP, and handleMessage parses it. On success it closes the screen;
 * otherwise it toasts the server's error text.
 */
package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.ChangePass;
import com.ralnorix.protocol.http.ChangePassResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.ClearEditText;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {
	
	private ClearEditText oldPass,newPass,passConfirm;
	private Button okBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_changepass);
		initView();
	}

	private void initView() {
		// Assigned before onStart so BaseActivity can attach the back listener.
		bar_leftBtn = (Button) this.findViewById(R.id.bar_back);
		
		bar_title = (TextView) this.findViewById(R.id.bar_title);
		bar_title.setText(this.getResources().getString(R.string.changePass));
		oldPass = (ClearEditText) this.findViewById(R.id.oldPass);
		newPass = (ClearEditText) this.findViewById(R.id.newPass);
		passConfirm = (ClearEditText) this.findViewById(R.id.confirm_pass);
		okBtn = (Button) this.findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A null payload only hides the dialog and returns, skipping the base handler.
		if (msg.obj == null) {
			closeProgressDialog();
			return true;
		}
		switch (msg.what) {
			case HttpDefine.CHANGE_PASSWORD_RESP:
				closeProgressDialog();
				String jsonStr = (String) msg.obj ;
				if(jsonStr != null) {
					ChangePassResp changePassResp = JsonUtil.fromJson(jsonStr, ChangePassResp.class);
					if (changePassResp != null) {
						// Only an exact RESPONSE_SUCCESS result counts as success; any other value
						// shows getErrorMsg. A null parse result leaves the screen as is, with
						// only the dialog closed.
						if (HttpDefine.RESPONSE_SUCCESS == changePassResp.getResult()) {
							ToastUtil.show(this, "修改成功");
							this.finish();
						}else {
							ToastUtil.show(this, changePassResp.getErrorMsg());
						}
					}
				}
				break;
			}
		// Every message is also passed to BaseActivity, so its dialog and FAIL_CODE cases still
		// apply.
		return super.handleMessage( msg);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.okBtn:
				// Checks run in order and stop at the first failure, so one toast shows; e.g. a
				// 5-character new password with an empty confirmation reports the length, not the
				// missing confirmation.
				if (StringUtils.isBlank(oldPass.getText().toString())) {
					ToastUtil.show(this, "请输入旧密码");
					break;
				}
				if (StringUtils.isBlank(newPass.getText().toString())) {
					ToastUtil.show(this, "请输入新密码");
					break;
				}
				// Blank was already rejected above, so this is just the minimum length: "abc12"
				// (5) is refused, "abc123" (6) passes; spaces count toward the length.
				if (!StringUtils.isBlank(newPass.getText().toString()) 
						&& newPass.getText().toString().length() < 6){
					ToastUtil.show(this, "密码长度小于6个字符");
					break;
				}
				if (StringUtils.isBlank(passConfirm.getText().toString())) {
					ToastUtil.show(this, "请再次输入密码");
					break;
				}
				// The confirmation must match the new password exactly; the old password is never
				// compared here.
				if(!StringUtils.isEquals(passConfirm.getText().toString(), newPass.getText().toString())) {
					ToastUtil.show(this, "两次输入密码不一致");
					break;
				}
				if (application.isNetworkAvailable()) {
					openProgressDialog("请求中...");
					ChangePass changePass = new ChangePass();
					// UserID falls back to 0 when no login has stored one, and the request is
					// still sent with that 0.
					changePass.setUserId(this.getSp().getInt("UserID", 0));
					changePass.setOldPwd(oldPass.getText().toString());
					changePass.setNewPwd(newPass.getText().toString());
					// The reply is delivered to the shared handler with what set to
					// CHANGE_PASSWORD_RESP, which handleMessage above switches on.
					NetUtil.post("http://api.service.example/togetinfo.html" , changePass, handler, HttpDefine.CHANGE_PASSWORD_RESP);
				} else {
					ToastUtil.show(this, this.getResources().getString(R.string.network_fail));
				}
				break;
		}
	}
	
}
