/*
 * Settings screen that shows the combined size of the app's storage and cache directories and the
 * app version, and offers three rows: message notices, clearing the cache and checking for an
 * update. onCreate inflates the layout, and initView then binds the views and makes this activity
 * the click listener for all three rows. The update check opens a progress dialog and sends a
 * request through CheckVersionDialogManager with the shared handler, and the reply is handled in
 * handleMessage. Cache clearing runs on a background thread and reports back through a Handler of
 * its own.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorix.MainApplication;
import com.ralnorix.R;
import com.ralnorix.common.CheckVersionDialogManager;
import com.ralnorix.common.MethodsCompat;
import com.ralnorix.protocol.http.CheckVersionResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.AppUtil;
import com.ralnorix.utils.FileUtils;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;

import java.io.File;

public class Setting extends BaseActivity implements View.OnClickListener{
	private RelativeLayout notice;
	private RelativeLayout clearCache;
	private RelativeLayout updateVersion;
	private TextView cacheNumber;
	private TextView currentVersion;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_setting);
		
		initView();
	}
	
	/**
	 * Must run after setContentView, since every findViewById here reads the inflated
	 * ralnorix_setting layout.
	 */
	private void initView(){
		bar_leftBtn = (Button)findViewById(R.id.bar_back);
		bar_title = (TextView)findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.setting));
		
		notice = (RelativeLayout)findViewById(R.id.message_notice);
		clearCache = (RelativeLayout)findViewById(R.id.clearCache);
		updateVersion = (RelativeLayout)findViewById(R.id.update_version);
		
		cacheNumber = (TextView)findViewById(R.id.cacheNumber);
		currentVersion = (TextView)findViewById(R.id.currentVersion);
		
		// The size is computed once, when the screen is created.
		cacheNumber.setText(getCacheSize());
		currentVersion.setText("V" + AppUtil.getVersionName(this));
		
		notice.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		updateVersion.setOnClickListener(this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// A message with no payload only closes the progress dialog and is consumed here,
		// returning true without reaching the base class handleMessage.
		if (msg.obj == null) {
			closeProgressDialog();
			return true;
		}
		switch (msg.what) {
			// 检查版本更新
			case HttpDefine.CHECK_VERSION_RESP:
				closeProgressDialog();
				
				String resp = (String) msg.obj;
				if (resp != null) {
					closeProgressDialog();
			        // A reply that does not parse into a CheckVersionResp ends the case here; the
			        // progress dialog is already closed by then.
			        CheckVersionResp checkVersionResp = JsonUtil.fromJson(resp, CheckVersionResp.class);
		        if (checkVersionResp == null) {
		        	break;
		        }
			        if (HttpDefine.RESPONSE_SUCCESS == checkVersionResp.getResult()) {
						if (checkVersionResp.getAppInfo() == null) {
							break;
						}
						// An empty download URL in a successful reply means no newer version
						// exists, so only a toast is shown; otherwise the update dialog gets the
						// version name, feature description, URL and app name.
						if (StringUtils.isEmpty(checkVersionResp.getAppInfo().getDownloadUrl())) {
							ToastUtil.show(this, "已是最新版本!");
						} else {
							CheckVersionDialogManager.showDialog(this, handler, 
									checkVersionResp.getAppInfo().getVersionName(), 
									checkVersionResp.getAppInfo().getFunDes(), 
									checkVersionResp.getAppInfo().getDownloadUrl(), 
									checkVersionResp.getAppInfo().getAppName());
						}
					} else {
						ToastUtil.show(this, checkVersionResp.getErrorMsg());
					}
				}

				// The payload is cleared before the message is passed on to the base class
				// handleMessage.
				msg.obj = null;
				
				break;
		}
		// Messages with any other what code reach the base class unchanged.
		return super.handleMessage(msg);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.message_notice:
				Intent intent = new Intent(Setting.this,MessageActivity.class);
				startActivity(intent);
				break;
			case R.id.clearCache:
				clearAppCache(application);
				// The label is reset right away, without waiting for the background thread to
				// report its result.
				cacheNumber.setText("0KB");
				break;
			case R.id.update_version:
				// The progress dialog opened here is closed by handleMessage when the
				// CHECK_VERSION_RESP reply arrives.
				openProgressDialog(getResources().getString(R.string.requesting));
				CheckVersionDialogManager.checkVersion(this, handler);
				break;
		}
	}
	
	/**
	 * Adds the sizes of the internal files and cache directories, plus the external cache
	 * directory when AppUtil.isMethodsCompat accepts FROYO. A total of 0 keeps the default "0KB",
	 * and any larger total is formatted by FileUtils.formatFileSize.
	 */
	private String getCacheSize(){
		//计算存储在手机上的所有缓存大小
		long fileSize = 0;  
		String cacheSize = "0KB";  
		File filesDir = getFilesDir();  
		File cacheDir = getCacheDir();  
		  
		fileSize += FileUtils.getDirSize(filesDir);  
		fileSize += FileUtils.getDirSize(cacheDir);  
		// 2.2版本才有将应用缓存转移到sd卡的功能  
		if (AppUtil.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {  
		    File externalCacheDir = MethodsCompat  
		            .getExternalCacheDir(this);  
		    fileSize += FileUtils.getDirSize(externalCacheDir);  
		}  
		if (fileSize > 0)  
		    cacheSize = FileUtils.formatFileSize(fileSize);  
		
		return cacheSize;
	}
	
	/**
     * 清除app缓存
     * 
     * @param application
     */
    public void clearAppCache(final MainApplication application) {
        // Created inside clearAppCache, which is called from onClick on the UI thread, so its
        // toasts run on that thread; within this method it hides the activity's handler field.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
				    ToastUtil.show(Setting.this, "缓存清除成功");
                    break;
                case -1:
                    ToastUtil.show(Setting.this, "缓存清除失败");
                    break;
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                // what = 1 marks success and -1 marks failure. Any Exception from
                // MainApplication.clearAppCache is caught, so the result message is sent in both
                // cases.
                try {
                    application.clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

}
