/*
 * Lists the comments on one news item and lets the user post a new comment or a reply. onCreate
 * reads newsId and builds a cache key from the saved user id and newsId. loadData first shows any
 * cached response through a handler message with what 1, then posts a page request. handleMessage
 * parses the JSON reply: a forward refresh replaces and caches the list, and a backward load
 * appends the next page. Posting runs from onClick through the ADD_COMMENT_RESP reply to
 * addComment, which patches the list locally. The static commentID picks top-level comment or
 * reply; it is reset to 0 in onCreate, after each successful post and on the back key.
 */
package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.adapter.NewsCommentsListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.AddComment;
import com.ralnorix.protocol.http.AddCommentResp;
import com.ralnorix.protocol.http.ChildComment;
import com.ralnorix.protocol.http.GetNewsComments;
import com.ralnorix.protocol.http.GetNewsCommentsResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.NewsComment;
import com.ralnorix.utils.DateUtil;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.StringUtils;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.MyListView;
import com.ralnorix.widget.PullToRefreshBase;
import com.ralnorix.widget.PullToRefreshScrollView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文化资讯评论列表
 */
public class NewsCommentsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 键盘输入框
	 */
	private EditText reply_content;
	private Button okBtn;
	private MyListView listView;
	/**
	 * 方向
	 */
	private int direction = Constant.DIRECTION.FORWARD;
	/**
	 * Shared with the adapter, so changes show after notifyDataSetChanged; a LinkedList so
	 * addComment can put new top-level comments first with addFirst.
	 */
	private LinkedList<NewsComment> comments = new LinkedList<NewsComment>();
	/**
	 * Reassigned by initList, which also attaches it to listView; the instance built in onCreate
	 * is replaced once a list is shown.
	 */
	private NewsCommentsListAdapter adapter = null;
	/**
	 * 下拉、上拉刷新的View
	 */
	private PullToRefreshScrollView scrollView;
	/**
	 * 当前页数
	 */
	private int currentPage = 1;
	/**
	 * 资讯id
	 */
	private int newsId;
	/**
	 * 被回复评论的id
	 */
	public static int commentID = 0;
	/**
	 * For example, user 7 and news 42 give "newscomments_7_42"; with no saved user the id part is
	 * 0.
	 */
	private String objectKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_news_comments);
		// Being static, the value would otherwise carry over from an earlier instance and turn the
		// first post into a reply.
		commentID = 0;
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		/**
		 * 获取文化资讯的id
		 */
		newsId = this.getIntent().getExtras().getInt("newsId");
		objectKey = "newscomments" + "_" + getSp().getInt("UserID", 0) + "_" + newsId;
		initView();
		adapter = new NewsCommentsListAdapter(this, comments, reply_content);
		// Only this first load reads the cache; pull-to-refresh loads pass false.
		loadData(true, currentPage);
	}

	/**
	 * 加载评论数据，isReadObject 为 true 时先读取本地缓存
	 */
	private void loadData(boolean isReadObject, int currentPage) {
		if (isReadObject) {
			// Holds the last first-page response saved in handleMessage; a successful forward
			// reply later clears these cached items before adding fresh ones.
			GetNewsCommentsResp resp = (GetNewsCommentsResp) application.readObject(objectKey);
			if (resp != null) {
				comments.addAll(resp.getReviewList());
				// Handled by case 1 in handleMessage, which shows the list only when arg1 is 1.
				Message msg = handler.obtainMessage(1, comments);
				msg.arg1 = 1;
				msg.sendToTarget();
			}
		}
		if (application.isNetworkAvailable()) {
			GetNewsComments getNewsComments = new GetNewsComments();
			getNewsComments.setCurPage(currentPage);
			getNewsComments.setPageSize(Constant.PageSize);
			getNewsComments.setInfoId(newsId);
			// The reply comes back to handleMessage with what GET_NEWS_COMMENTS_RESP.
			NetUtil.post("http://port.news.example/togetinfo.html", getNewsComments, handler, HttpDefine.GET_NEWS_COMMENTS_RESP);
		} else {
			ToastUtil.show(this, getResources().getString(R.string.network_fail));
			// No reply will arrive, so the pull indicator must be stopped here.
			scrollView.onRefreshComplete();
			// Undoes the increment from onRefresh: a failed request for page 3 sets currentPage
			// back to 2, so the next pull asks for page 3 again.
			if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
				this.currentPage--;
			}
		}
	}

	/**
	 * init UI.
	 */
	private void initView() {
		bar_leftBtn = (Button) this.findViewById(R.id.bar_back);
		bar_title = (TextView) this.findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.all_comments));
		reply_content = (EditText) this.findViewById(R.id.reply_content);
		okBtn = (Button) this.findViewById(R.id.ok_btn);
		listView = (MyListView) this.findViewById(R.id.listView);
		scrollView = (PullToRefreshScrollView) this.findViewById(R.id.scrollview);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull at the top reloads from page 1.
				if (scrollView.getScrollY() <= 0) {
					direction = Constant.DIRECTION.FORWARD;
					currentPage = 1;
					loadData(false, currentPage);
				} else if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView.getHeight() + scrollView.getScrollY()) {
					direction = Constant.DIRECTION.BACKWARD;
					currentPage++;
					loadData(false, currentPage);
				}
			}
		});
		okBtn.setOnClickListener(this);
	}

	/**
	 * 处理消息
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		// A null payload only closes the dialog and returns early, so super.handleMessage is not
		// called for it.
		if (msg.obj == null) {
			this.closeProgressDialog();
			return true;
		} else {
			switch (msg.what) {
				case HttpDefine.GET_NEWS_COMMENTS_RESP:
					scrollView.onRefreshComplete();
					if (msg.obj != null) {
						GetNewsCommentsResp resp = JsonUtil.fromJson((String) msg.obj, GetNewsCommentsResp.class);
						if (resp != null) {
							if (HttpDefine.RESPONSE_SUCCESS == resp.getResult()) {
								if (resp.getReviewList() != null) {
									// Forward means page 1 was asked for, so the list is replaced;
									// backward appends the new page.
									if (direction == Constant.DIRECTION.FORWARD) {
										comments.clear();
										comments.addAll(resp.getReviewList());
										// Only forward replies are cached, so the cache always
										// holds the first page.
										application.saveObject(resp, objectKey);
										initList(comments);
										scrollView.onRefreshComplete();
									} else {
										// An empty page after the first means every comment has
										// been loaded.
										if (resp.getReviewList().size() == 0) {
											ToastUtil.show(this, "已加载全部");
										} else {
											comments.addAll(resp.getReviewList());
											adapter.notifyDataSetChanged();
										}
										scrollView.onRefreshComplete();
									}
								}
							} else {
								ToastUtil.show(this, resp.getErrorMsg());
							}
						}
					}
					break;
				case 1:
					if (msg.arg1 == 1) {
						initList((List<NewsComment>) msg.obj);
					}
					// Drops the message's reference to the shared comments list.
					msg.obj = null;
					break;
				// Failure messages carry displayable text in obj.
				case Constant.FAIL_CODE:
					if (msg.obj != null)
						ToastUtil.show(this, msg.obj.toString());
					scrollView.onRefreshComplete();
					break;
				case HttpDefine.ADD_COMMENT_RESP:
					this.closeProgressDialog();
					if (msg.obj != null) {
						AddCommentResp resp = JsonUtil.fromJson((String) msg.obj, AddCommentResp.class);
						if (resp != null) {
							if (HttpDefine.RESPONSE_SUCCESS == resp.getResult()) {
								// Commit the comment locally instead of reloading the list from
								// the server.
								ToastUtil.show(this, "添加成功");
								// 刷新评论列表
								addComment(resp.getReviewId());
							} else {
								ToastUtil.show(this, resp.getErrorMsg());
							}
						}
					}
					break;
			}
			return super.handleMessage(msg);
		}
	}

	/**
	 * 添加评论
	 * 
	 * @param reviewId
	 */
	private void addComment(int reviewId) {
		NewsComment newsComment = new NewsComment();
		// Non-zero commentID means a reply to the comment with that review id; 0 means a new
		// top-level comment.
		if (commentID != 0) {
			// Stays 0 when no comment matches, so the reply then attaches to the first comment.
			int position = 0;
			for (int i = 0; i < comments.size(); i++) {
				if (commentID == comments.get(i).getReviewId()) {
					position = i;
					break;
				}
			}
			ChildComment childComment = new ChildComment();
			childComment.setReviewId(reviewId);
			childComment.setCreateUserName(getSp().getString("UserName", ""));
			childComment.setContents(reply_content.getText().toString());
			// The reply takes its info id from the parent comment, not from newsId.
			childComment.setInfoId(comments.get(position).getInfoId());
			childComment.setCreateUserId(getSp().getInt("UserID", 0));
			childComment.setReplyUserId(comments.get(position).getCreateUserId());
			childComment.setReplyUserName(comments.get(position).getCreateUserName());
			childComment.setAddTime(DateUtil.getStringDate());
			// The reply is added to the parent's reply list, not to the top-level list.
			comments.get(position).getReplyList().add(childComment);
		} else {
			newsComment.setAddTime(DateUtil.getStringDate());
			newsComment.setReviewId(reviewId);
			newsComment.setCreateUserId(getSp().getInt("UserID", 0));
			newsComment.setCreateUserName(getSp().getString("UserName", ""));
			newsComment.setInfoId(newsId);
			newsComment.setContents(reply_content.getText().toString());
			comments.addFirst(newsComment);
		}

		adapter.notifyDataSetChanged();
		// Cleared only after the text has been copied into the new comment above.
		reply_content.setText("");
		reply_content.setHint(getResources().getString(R.string.input_reply_content));
		//隐藏键盘
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 取消评论成员的id
		commentID = 0;
	}

	/**
	 * 初始化文化资讯的评论列表
	 * 
	 * @param list
	 *            资讯评论集合
	 */
	private void initList(List<NewsComment> list) {
		// A new adapter over the given list; when called with comments, later notifyDataSetChanged
		// calls refresh this view.
		adapter = new NewsCommentsListAdapter(this, list, reply_content);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok_btn:
				// Blank text is rejected locally and nothing is sent.
				if (StringUtils.isBlank(reply_content.getText().toString())) {
					ToastUtil.show(this, "请输入评论内容");
				} else {
					if (application.isNetworkAvailable()) {
						this.openProgressDialog("提交中...");
						// 被评论人id
						int replyUserId = 0;
						// Same lookup as addComment: with no match, position 0 gives the first
						// comment's author as reply target.
						if (commentID != 0) {
							int position = 0;
							for (int i = 0; i < comments.size(); i++) {
								if (commentID == comments.get(i).getReviewId()) {
									position = i;
									break;
								}
							}
							replyUserId = comments.get(position).getCreateUserId();
						}

						AddComment addComment = new AddComment();
						addComment.setUserId(getSp().getInt("UserID", 0));
						addComment.setReplyUserId(replyUserId);
						// 0 here sends a top-level comment.
						addComment.setReplyReviewId(commentID);
						addComment.setInfoId(newsId);
						addComment.setContents(reply_content.getText().toString());
						// The input is not cleared until success, so addComment can still read the
						// posted text.
						NetUtil.post("http://port.news.example/togetinfo.html", addComment, handler, HttpDefine.ADD_COMMENT_RESP);
					} else {
						ToastUtil.show(this, getResources().getString(R.string.network_fail));
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Leaving the screen cancels any pending reply target.
			case KeyEvent.KEYCODE_BACK:
				// 取消评论成员的id
				commentID = 0;
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
