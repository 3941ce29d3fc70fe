package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.Regist;

/**
 * Screen that posts a REGIST request when it opens; the reply comes back to the shared
 * handler as REGIST_RESP.
 */
public class TestActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_main_fragment);
		loadData();
		
	}
	
	private void loadData(){
		openProgressDialog("加载中...");
		
		Regist registe = new Regist();
		registe.setCommand(HttpDefine.REGIST);
		NetUtil.post("http://port.app.example/togetinfo.html", registe, handler, HttpDefine.REGIST_RESP);
		
	} 
	
	@Override
	public boolean handleMessage(Message msg) {
		// The Regist reply comes back as REGIST_RESP and closes the dialog opened by loadData.
		if (msg.what == HttpDefine.REGIST_RESP) {
			closeProgressDialog();
		}
		return super.handleMessage(msg);
	}

}
