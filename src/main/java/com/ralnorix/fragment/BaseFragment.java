/*
 * Gives subclass fragments a Handler, the application object, a private SharedPreferences store
 * and a progress dialog that is built on first use. The Handler's callback is this fragment, so
 * messages posted to it come back to handleMessage, and subclasses override that method to act on
 * their own codes. onCreate must run before any of these fields are used.
 */
package com.ralnorix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.ralnorix.MainApplication;
import com.ralnorix.common.Constant;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.CustomProgressDialog;

public class BaseFragment extends Fragment implements Handler.Callback {
	protected Handler handler;
	protected MainApplication application;
	protected CustomProgressDialog progressDialog = null;

	protected SharedPreferences sp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each field is filled only while it is still null, so a value set earlier, for example
		// through setSp before onCreate, is kept.
		if (application == null) {
			application = (MainApplication) getActivity().getApplication();
		}
		if (handler == null) {
			handler = new Handler(this);
			// The handler is handed to the application only on the call that creates it, so later
			// onCreate calls on the same instance do not register it again.
			application.setCurrentHandler(handler);
		}
		if (sp == null) {
			sp = getActivity().getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message with a null obj does nothing here. The two reserved codes at the bottom of the
		// int range open and close the dialog, and FAIL_CODE closes it and toasts obj's text.
		// Returning true marks every message as handled.
		if (msg.obj != null) {
			switch (msg.what) {
			// begin modal: show the progress dialog with the given text
			case Integer.MIN_VALUE:
				if (progressDialog == null) {
					progressDialog = CustomProgressDialog.createDialog(getActivity());
				}
				progressDialog.setMessage((String) msg.obj);
				progressDialog.show();
				break;
			// end modal
			case Integer.MIN_VALUE + 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			// request failed
			case Constant.FAIL_CODE:
				if (progressDialog != null) {
					closeProgressDialog();
				}
				if (msg.obj != null && getActivity() != null) {
		     		ToastUtil.show(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Reuses a single dialog per fragment and only swaps its text, so calling this twice keeps one
	 * dialog on screen.
	 */
	public void openProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
		}

		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public SharedPreferences getSp() {
		return sp;
	}

	public void setSp(SharedPreferences sp) {
		this.sp = sp;
	}
}
