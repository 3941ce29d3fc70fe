/*
 * Shared base for the app's screens. onCreate hides the title bar, opens the USER_INFO preferences
 * and starts the push SDK. It also registers the activity and its Handler with MainApplication and
 * AppManager. onStart registers them again, so the application's current pointers follow whichever
 * screen is in front. It also makes bar_leftBtn close the top activity if a subclass assigned that
 * button. handleMessage is the fallback that subclasses reach through super, and it drives one
 * lazily created progress dialog shared with openProgressDialog and closeProgressDialog.
 */
package com.ralnorix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralnorix.AppManager;
import com.ralnorix.MainApplication;
import com.ralnorix.common.Constant;
import com.ralnorix.utils.Exit;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.CustomProgressDialog;

public class BaseActivity extends FragmentActivity  implements Handler.Callback{
	private static final String TAG = "BaseActivity";
	protected MainApplication application;
	protected Handler handler;
	private CustomProgressDialog progressDialog = null;
	
	protected Button bar_leftBtn,bar_rightBtn;
	protected TextView bar_title;
	
	protected View footer_view;
	protected TextView footer_more;
	protected ProgressBar footer_bar;

	protected Exit exit;
	
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before content is set, so subclasses must call
		// super.onCreate before their own setContentView, as those shown here do.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (application == null) {
			application = (MainApplication) getApplication();
		}
		if (handler == null) {
			// Handler(this) sends every message posted to it into handleMessage on the looper of
			// the thread running onCreate, the main thread.
			this.handler = new Handler(this);
			application.setCurrentHandler(this.handler);
		}
		if (sp == null) {
			sp = this.getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
		}
		exit = new Exit();
		application.setCurrentActivity(this);
		AppManager.getAppManager().addActivity(this);
		
		PushManager.getInstance().initialize(this.getApplicationContext());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG,getClass().getName() + " onStart");
		// Coming back from another screen makes this activity's handler and instance current
		// again, so code that posts through the application reaches the visible screen.
		application.setCurrentHandler(this.handler);
		application.setCurrentActivity(this);
		// Subclasses assign bar_leftBtn in initView during onCreate, which runs before onStart, so
		// the back listener gets attached here.
		if(bar_leftBtn != null) {
			bar_leftBtn.setOnClickListener(button_backOnClickListener);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG,getClass().getName() + " onRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG,getClass().getName() + " onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,getClass().getName() + " onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG,getClass().getName() + " onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
		Log.d(TAG,getClass().getName() + " onDestroy");
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// A message with a null obj is ignored, so even the hide-dialog code needs some non-null
		// obj to take effect.
		if (msg.obj != null) {
			switch (msg.what) {
			
			// show the progress dialog with the message text
			case Integer.MIN_VALUE:
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(this);
				}
				progressDialog.setMessage((String) msg.obj);
				progressDialog.show();
				break;
	            
			// hide the progress dialog
			case Integer.MIN_VALUE + 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
				
				
			// error: hide the dialog and show the message
            case Constant.FAIL_CODE:	
				closeProgressDialog();
				if(msg.obj != null) {
					ToastUtil.show(this, msg.obj.toString());
				}
				break;
			}
		}
		// Returns true for every message, whether or not a case matched.
		return true;
	}
	
	/**
	 * Back closes through AppManager's no-argument finishActivity, not through this.finish().
	 */
	private View.OnClickListener button_backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AppManager.getAppManager().finishActivity();
		}
	};

	/**
	 * The dialog is created on first use and then reused, so a second call only replaces the
	 * message text.
	 */
	public void openProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	/**
	 * Does nothing when no dialog has been opened yet.
	 */
	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Set in onCreate; null before then unless setSp supplied one.
	 */
	public SharedPreferences getSp() {
		return sp;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}
	
	
}
