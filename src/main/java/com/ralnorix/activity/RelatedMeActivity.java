/*
 * Shows a paged list of RelatedMe entries for the stored user. It first shows a locally cached
 * reply, then asks the network. Pulling at the top reloads page 1, and pulling at the bottom
 * appends the next page. The refresh listener, loadData and handleMessage share direction and
 * currentPage: a FORWARD reply replaces the list and re-caches it, while a BACKWARD reply appends.
 * A failed backward load rolls currentPage back so the same page is asked for again.
 */
package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.adapter.RelatedMeListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.GetRelatedMe;
import com.ralnorix.protocol.http.GetRelatedMeResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.RelatedMe;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.MyListView;
import com.ralnorix.widget.PullToRefreshBase;
import com.ralnorix.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class RelatedMeActivity extends BaseActivity {
	private PullToRefreshScrollView scrollView;
	private MyListView listView;
	/**
	 * Set by the refresh listener before each load and read when the reply arrives to choose
	 * between replacing and appending.
	 */
	private int direction = Constant.DIRECTION.FORWARD;
	private int currentPage = 1;
	/**
	 * The one list handed to the adapter; appending to it and calling notifyDataSetChanged updates
	 * the view without a new adapter.
	 */
	private List<RelatedMe> relatedMes = new ArrayList<RelatedMe>();
	private RelatedMeListAdapter adapter = null;
	/**
	 * Cache key per user, e.g. user id 42 gives "relatedme_42"; with no stored id the key ends in
	 * 0.
	 */
	private String objectKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_related_me);
		objectKey = "relatedme_"+getSp().getInt("UserID", 0);
		initView();
		// The first load passes true, so cached entries are shown before page 1 is requested.
		loadData(true, currentPage);
	}
	
	private void initView() {
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.related_me));
		
		scrollView = (PullToRefreshScrollView)findViewById(R.id.scrollview);
		listView = (MyListView)findViewById(R.id.listView);
		
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// at the top: reload the first page; at the bottom: load the next page
				if(scrollView.getScrollY()<=0){
					direction = Constant.DIRECTION.FORWARD;
					currentPage = 1;
					loadData(false, currentPage);
				}else if((scrollView.getChildAt(0).getMeasuredHeight()<=scrollView.getHeight()+scrollView.getScrollY())){
					direction = Constant.DIRECTION.BACKWARD;
					currentPage += 1;
					loadData(false, currentPage);
				}
			}});
	}
	
	private void loadData(boolean iflocal,int page) {
		if(iflocal){
			// A cached reply is appended and posted as what 1 with arg1 1, so it is rendered
			// through handleMessage rather than directly here.
			GetRelatedMeResp resp = (GetRelatedMeResp) application.readObject(objectKey);
			if(resp!=null){
				relatedMes.addAll(resp.getReviewList());
				Message msg = handler.obtainMessage(1, relatedMes);
				msg.arg1 = 1;
				msg.sendToTarget();
			}
		}
		// The network request still runs after the cache is shown; the FORWARD reply then clears
		// the cached entries and replaces them.
		if(application.isNetworkAvailable()){
			GetRelatedMe getRelatedMe = new GetRelatedMe();
			getRelatedMe.setUserId(getSp().getInt("UserID", 0));
			getRelatedMe.setCurPage(page);
			getRelatedMe.setPageSize(Constant.PageSize);
			NetUtil.post("http://port.portal.example/togetinfo.html", getRelatedMe, handler, HttpDefine.GET_RELATED_ME_RESP);
		}else {
			ToastUtil.show(RelatedMeActivity.this, getResources().getString(R.string.network_fail));
			scrollView.onRefreshComplete();
			if(direction == Constant.DIRECTION.BACKWARD){// 未加载的页下次再取
				currentPage -= 1;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg!=null){
			switch (msg.what) {
			// Only the cache path in loadData posts this code.
			case 1:
				if(msg.arg1==1){
					initList(relatedMes);
				}
				msg.obj = null;
				break;
			// Request failure: shows the message if one came with it, then applies the same page
			// rollback as the offline case.
			case Constant.FAIL_CODE:
				if(msg.obj!=null){
					ToastUtil.show(RelatedMeActivity.this, msg.obj.toString());
				}
				if(direction == Constant.DIRECTION.BACKWARD){// 未加载的页下次再取
					currentPage -= 1;
				}
				scrollView.onRefreshComplete();
				break;
			case HttpDefine.GET_RELATED_ME_RESP:
				scrollView.onRefreshComplete();
				if(msg.obj != null){
					GetRelatedMeResp resp = JsonUtil.fromJson((String)msg.obj, GetRelatedMeResp.class);
					if(resp!=null){
						if (resp.getResult() == HttpDefine.RESPONSE_SUCCESS) {
							if(resp.getReviewList()!=null){
								// FORWARD replaces the list, saves the whole reply under objectKey
								// for the next launch, and builds a fresh adapter.
								if(direction == Constant.DIRECTION.FORWARD){
									relatedMes.clear();
									relatedMes.addAll(resp.getReviewList());
									application.saveObject(resp, objectKey);
									initList(relatedMes);
									scrollView.onRefreshComplete();
								}else {
									// An empty BACKWARD page means nothing more to load; the list
									// is left unchanged.
									if(resp.getReviewList().size()==0){
										ToastUtil.show(RelatedMeActivity.this, "已加载全部");
									}else {
										relatedMes.addAll(resp.getReviewList());
										adapter.notifyDataSetChanged();
									}
									scrollView.onRefreshComplete();
								}	
							}
						}else {
							ToastUtil.show(RelatedMeActivity.this, resp.getErrorMsg());
						}
					}
				}
				break;

			default:
				break;
			}
		}
		// Always consumes the message; the base handler is never called here.
		return true;
	}
	
	/**
	 * Each call builds a new adapter over the same shared list object.
	 */
	private void initList(List<RelatedMe> list){
		adapter = new RelatedMeListAdapter(RelatedMeActivity.this, list);
		listView.setAdapter(adapter);
	}

}
