/*
 * Shows the user's saved news items with the same paging scheme: a cached first view under
 * objectKey, page requests from loadData, and handleMessage merging replies by direction and
 * currentPage. Besides list replies, handleMessage takes DELETE_STORE_RESP and reloads from page 1
 * when a delete succeeds. The list adapter is built with the handler and the user id.
 */
package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.adapter.NewsListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.DeleteStoreResp;
import com.ralnorix.protocol.http.GetMyStore;
import com.ralnorix.protocol.http.GetMyStoreResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.NewsInfo;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.MyListView;
import com.ralnorix.widget.PullToRefreshBase;
import com.ralnorix.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyStoreActivity extends BaseActivity{
	private PullToRefreshScrollView scrollView;
	private MyListView listView;
	private int direction = Constant.DIRECTION.FORWARD; //收藏接口加载数据类型
	private int currentPage = 1;//收藏当前页（默认显示第一页）
	private String objectKey;
	private List<NewsInfo> news = new ArrayList<NewsInfo>();
	private NewsListAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_store);
		// Per-user cache key, e.g. UserID 42 gives "store_42".
		objectKey = "store_"+getSp().getInt("UserID", 0);
		initView();
		loadData(true,currentPage);
	}
	private void initView(){
		bar_leftBtn = (Button)findViewById(R.id.bar_back);
		bar_title = (TextView)findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.store_center));
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		listView = (MyListView) findViewById(R.id.listview);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Top of the scroll view: back to page 1, and the list is replaced.
				if (scrollView.getScrollY() <= 0) {
					direction = Constant.DIRECTION.FORWARD;
					currentPage = 1;
					loadData(false,currentPage);
				} else if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView
						.getHeight() + scrollView.getScrollY()) {
					direction = Constant.DIRECTION.BACKWARD;
					currentPage ++ ;
					loadData(false,currentPage);
				}
			}
		});
	}
		// 加载数据
	private void loadData(boolean isReadObject,int currentpage) {
		if (isReadObject) {
			GetMyStoreResp getMyStoreResp = (GetMyStoreResp) application.readObject(objectKey);
			if (getMyStoreResp != null) {
				news.addAll(getMyStoreResp.getInfoList());
				// Shown through case 1 of handleMessage, with arg1 = 1 marking cached data.
				Message message = handler.obtainMessage(1, news);
				message.arg1 = 1;
				message.sendToTarget();
			}
		}
		if (application.isNetworkAvailable()) {
			GetMyStore getMyStore = new GetMyStore();
			// The request carries the user id as well as the page number and size.
			getMyStore.setUserId(getSp().getInt("UserID", 0));
			getMyStore.setCurPage(currentpage);
			getMyStore.setPageSize(Constant.PageSize);
			NetUtil.post("http://api.service.example/togetinfo.html", getMyStore, handler, HttpDefine.GET_MYSTORE_RESP);
		} else {
			ToastUtil.show(this, getResources().getString(R.string.network_fail));
			scrollView.onRefreshComplete();
			if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
				// The listener already advanced currentPage; stepping back lets the next pull ask
				// for the same page.
				currentPage--;
			}
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 1:
				if(msg.arg1 == 1){
					initList(news);
				}
				msg.obj = null;
				break;
			case Constant.FAIL_CODE:// 无论调用成功与否都有300返回
				if (msg.obj != null) {
					ToastUtil.show(this, msg.obj.toString());
				}
				scrollView.onRefreshComplete();
				msg.obj = null;
				break;
			case HttpDefine.DELETE_STORE_RESP:// 删除收藏
				if (msg.obj != null) {
					DeleteStoreResp response = JsonUtil.fromJson((String) msg.obj, DeleteStoreResp.class);
					// If the reply cannot be parsed, this exits before msg.obj is cleared.
					if (response == null) {
						break;
					}
					if (HttpDefine.RESPONSE_SUCCESS == response.getResult()) {
						ToastUtil.show(this, "删除成功");
						// A successful delete reloads from page 1, replacing the list.
						direction = Constant.DIRECTION.FORWARD;
						currentPage = 1;
						loadData(false, currentPage);
					}else{
						ToastUtil.show(this, response.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			case HttpDefine.GET_MYSTORE_RESP:// 收藏列表
				scrollView.onRefreshComplete();
				if (msg.obj != null) {
					GetMyStoreResp response = JsonUtil.fromJson(
							(String) msg.obj, GetMyStoreResp.class);
					// A null parse or a missing list ends the case early; the spinner was already
					// stopped above.
					if (response == null) {
						break;
					}
					if (response.getResult() == HttpDefine.RESPONSE_SUCCESS) {
						if (response.getInfoList() == null) {
							break;
						}
						// Refresh replaces the list, saves the response for the next onCreate and
						// rebuilds the adapter.
						if (direction == Constant.DIRECTION.FORWARD) {//刷新
							news.clear();
							news.addAll(response.getInfoList());
							application.saveObject(response, objectKey);
							initList(news);
							scrollView.onRefreshComplete();
						} else {//加载更多
							// An empty later page only shows the all-loaded notice and leaves the
							// list as it is.
							if(response.getInfoList().size() == 0){
								ToastUtil.show(this, "已加载全部");
							}else{
								news.addAll(response.getInfoList());
								adapter.notifyDataSetChanged();
							}
							scrollView.onRefreshComplete();
						}
					} else {
						ToastUtil.show(this, response.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
			default:
				break;
			}
		}
		return true;
	}
	private void initList(List<NewsInfo> news) {
		// A fresh adapter is built each time, holding the handler and the user id.
		adapter = new NewsListAdapter(this, news,handler, getSp().getInt("UserID", 0));
		listView.setAdapter(adapter);
	}
}
