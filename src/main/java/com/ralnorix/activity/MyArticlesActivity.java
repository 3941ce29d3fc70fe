/*
 * Lists the articles the current user has posted, with pull-to-refresh paging, a cached first view
 * and a title-bar button that opens AddArticleActivity. The flow matches the message list:
 * loadData replays the cache under objectKey and posts a page request, and handleMessage merges
 * the reply using the shared direction and currentPage. handleMessage also processes
 * DELETE_ARTICLE_RESP replies and reloads page 1 after a successful delete. onResume reloads page
 * 1 as well, so the list is fetched again whenever the screen returns to the foreground.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.adapter.ArticlesListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.ArticleInfo;
import com.ralnorix.protocol.http.DeleteArticleResp;
import com.ralnorix.protocol.http.GetArticles;
import com.ralnorix.protocol.http.GetArticlesResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.MyListView;
import com.ralnorix.widget.PullToRefreshBase;
import com.ralnorix.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章
 */
public class MyArticlesActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshScrollView scrollView;
	private MyListView listView;
	private int direction = Constant.DIRECTION.FORWARD; // 接口加载数据类型
	private int currentPage = 1;// 当前页（默认显示第一页）
	private String objectKey;
	private List<ArticleInfo> articles = new ArrayList<ArticleInfo>();
	private ArticlesListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_my_articles);
		// Per-user cache key, e.g. UserID 7 gives "myarticle_7".
		objectKey = "myarticle_"+getSp().getInt("UserID", 0);
		initView();
		// onResume runs after onCreate, so on first start page 1 is requested here and again from
		// onResume.
		loadData(true,currentPage);
	}

	private void initView() {
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.my_article));
		bar_rightBtn = (Button) findViewById(R.id.bar_right);
		bar_rightBtn.setBackgroundResource(R.drawable.bar_editarticle_bg);
		bar_rightBtn.setVisibility(View.VISIBLE);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		listView = (MyListView) findViewById(R.id.listview);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulled at the top: restart from page 1 and replace the list.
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
		bar_rightBtn.setOnClickListener(this);
	}

	// 加载数据
	private void loadData(boolean isReadObject, int currentpage) {
		if (isReadObject) {
			GetArticlesResp getMyarticleResp = (GetArticlesResp) application
					.readObject(objectKey);
			if (getMyarticleResp != null) {
				articles.addAll(getMyarticleResp.getSubmissionList());
				// Posted to case 1 with arg1 = 1 so the cached list is shown through the handler.
				Message message = handler.obtainMessage(1, articles);
				message.arg1 = 1;
				message.sendToTarget();
			}
		}
		if (application.isNetworkAvailable()) {
			GetArticles getArticles = new GetArticles();
			getArticles.setCurPage(currentpage);
			getArticles.setPageSize(Constant.PageSize);
			// This request also names the user whose articles are wanted.
			getArticles.setUserId(getSp().getInt("UserID", 0));
			NetUtil.post("http://api.service.example/togetinfo.html", getArticles, handler, HttpDefine.GET_ARTICLES_RESP);
		} else {
			ToastUtil.show(this, getResources().getString(R.string.network_fail));
			scrollView.onRefreshComplete();
			if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
				// The page the listener advanced to was not fetched, so step back, e.g. 4 returns
				// to 3.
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
						initList(articles);
					}
					msg.obj = null;
					break;
				case Constant.FAIL_CODE:// 无论调用成功与否都有300返回
					if (msg.obj != null) {
						ToastUtil.show(this, msg.obj.toString());
					}
					scrollView.onRefreshComplete();
					break;
				case HttpDefine.GET_ARTICLES_RESP:// 文章列表
					scrollView.onRefreshComplete();
					if (msg.obj != null) {
						GetArticlesResp response = JsonUtil.fromJson(
								(String) msg.obj, GetArticlesResp.class);
						if (response != null) {
							if (response.getResult() == HttpDefine.RESPONSE_SUCCESS) {
								if(response.getSubmissionList() != null){
									// Refresh: replace the list, cache the whole response under
									// objectKey and rebuild the adapter.
									if (direction == Constant.DIRECTION.FORWARD) {//刷新
										articles.clear();
										articles.addAll(response.getSubmissionList());
										application.saveObject(response, objectKey);
										initList(articles);
										scrollView.onRefreshComplete();
									} else {//加载更多
										// An empty later page shows a notice that all items are
										// loaded; otherwise the page is appended and the adapter
										// is told to redraw.
										if(response.getSubmissionList().size() == 0){
											ToastUtil.show(this, "已加载全部");
										}else{   
											articles.addAll(response.getSubmissionList());
											adapter.notifyDataSetChanged();
										}
										scrollView.onRefreshComplete();
									}
								}
							} else {
								ToastUtil.show(this, response.getErrorMsg());
							}
						}
					}
					break;
				case HttpDefine.DELETE_ARTICLE_RESP:// 删除文章
					if (msg.obj != null) {
						DeleteArticleResp response = JsonUtil.fromJson(
								(String) msg.obj, DeleteArticleResp.class);
						// A reply that cannot be parsed ends the case here, before msg.obj is
						// cleared.
						if (response == null) {
							break;
						}
						if (HttpDefine.RESPONSE_SUCCESS == response.getResult()) {
							ToastUtil.show(this, "删除成功");
							// After a delete the list restarts from page 1, so the removed article
							// drops out.
							direction = Constant.DIRECTION.FORWARD;
							currentPage = 1;
							loadData(false, currentPage);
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
	private void initList(List<ArticleInfo> articles) {
		// The adapter gets the handler and the user id along with the list.
		adapter = new ArticlesListAdapter(this, articles,
				handler, getSp().getInt(
						"UserID", 0));
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right:
			Intent intent = new Intent(this, AddArticleActivity.class);
			Bundle bundle = new Bundle();
			// Puts an explicit null under articleInfo, so AddArticleActivity receives no article.
			bundle.putSerializable("articleInfo", null);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1 from the network, e.g. when coming back from
		// AddArticleActivity.
		direction = Constant.DIRECTION.FORWARD;
		currentPage = 1;
		loadData(false, currentPage);
	}
}
