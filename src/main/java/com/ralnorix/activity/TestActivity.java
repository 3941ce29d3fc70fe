package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;

import com.ralnorix.R;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.Regist;

/**
 * Screen that posts a command-4 Regist request when it opens; the reply comes back to the shared
 * handler as what 10004.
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
		registe.setCommand(4);
		NetUtil.post("http://port.app.example/togetinfo.html", registe, handler, 10004);
		
	} 
	
	@Override
	public boolean handleMessage(Message msg) {
		// The Regist reply comes back as 10004 and closes the dialog opened by loadData.
		if (msg.what == 10004) {
			closeProgressDialog();
		}
		return super.handleMessage(msg);
	}

}
