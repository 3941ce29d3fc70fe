/*
 * Shows the current user's messages in a pull-to-refresh scroll view and pages them from a server.
 * onCreate builds the views and calls loadData, which first replays the list cached under
 * objectKey and then posts a page request; the reply comes back to handleMessage through the
 * shared handler. The fields direction and currentPage are shared by the refresh listener,
 * loadData and handleMessage. They decide whether a reply replaces the list (forward, page 1) or
 * is appended to it (backward, next page), and a load-more that cannot run steps currentPage back
 * so the same page is asked for again.
 */
package com.ralnorix.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.adapter.MessageListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.GetMessages;
import com.ralnorix.protocol.http.GetMessagesResp;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.MessageInfo;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.MyListView;
import com.ralnorix.widget.PullToRefreshBase;
import com.ralnorix.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {
    private PullToRefreshScrollView scrollView;
    private MyListView listView;
    /**
     * Set by the refresh listener before each load; handleMessage reads it when the reply arrives
     * to choose between replacing and appending.
     */
    private int direction = Constant.DIRECTION.FORWARD; // 接口加载数据类型
    private int currentPage = 1;// 当前页（默认显示第一页）
    /**
     * Cache key built per user, e.g. UserID 42 gives "messages_42", and with no stored id it
     * becomes "messages_0".
     */
    private String objectKey;
    /**
     * Backs the list view; cached items, a fresh page 1 and every later page all go into this one
     * list.
     */
    private List<MessageInfo> messages = new ArrayList<MessageInfo>();
    private MessageListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ralnorix_message);
        objectKey = "messages_"+getSp().getInt("UserID", 0);
        initView();
        // The cache is read only here, at creation; pulls by the user go straight to the network.
        loadData(true,currentPage);
    }

    // 加载数据
    private void loadData(boolean isReadObject, int currentpage) {
        if (isReadObject) {
            GetMessagesResp getMessageResp = (GetMessagesResp) application.readObject(objectKey);
            if (getMessageResp != null) {
                messages.addAll(getMessageResp.getMsgList());
                // The cached list is shown through the handler rather than directly, with arg1 = 1
                // marking it for case 1 of handleMessage.
                Message message = handler.obtainMessage(1, messages);
                message.arg1 = 1;
                message.sendToTarget();
            }
        }
        if (application.isNetworkAvailable()) {
            GetMessages getMessages = new GetMessages();
            getMessages.setCurPage(currentpage);
            getMessages.setPageSize(Constant.PageSize);
            // handleMessage picks up the reply under GET_MESSAGES_RESP, the code passed here.
            NetUtil.post("http://api.service.example/togetinfo.html", getMessages, handler, HttpDefine.GET_MESSAGES_RESP);
        } else {
            ToastUtil.show(this, getResources().getString(R.string.network_fail));
            // Stops the refresh spinner, since no reply will arrive to stop it.
            scrollView.onRefreshComplete();
            if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
                // Undoes the listener's increment, e.g. page 3 requested offline goes back to 2,
                // so the next pull asks for 3 again.
                currentPage--;
            }
        }
    }

    private void initView() {
        bar_leftBtn = (Button) findViewById(R.id.bar_back);
        bar_title = (TextView) findViewById(R.id.bar_title);
        bar_title.setText(getResources().getString(R.string.message_notice));
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        listView = (MyListView) findViewById(R.id.listview);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pulled at the top of the scroll view: restart from page 1 and replace the list.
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
    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    if(msg.arg1 == 1){
                        // Builds the adapter over the cached list; only messages with arg1 == 1 do
                        // this.
                        initList(messages);
                    }
                    msg.obj = null;
                    break;
                case Constant.FAIL_CODE:// 无论调用成功与否都有300返回
                    if (msg.obj != null) {
                        ToastUtil.show(this, msg.obj.toString());
                    }
                    if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
                        currentPage--;
                    }
                    scrollView.onRefreshComplete();
                    break;
                case HttpDefine.GET_MESSAGES_RESP://询问消息列表
                    scrollView.onRefreshComplete();
                    if(msg.obj != null){
                        GetMessagesResp response = JsonUtil.fromJson((String)msg.obj, GetMessagesResp.class);
                        if(response != null){
                            if(response.getResult() == HttpDefine.RESPONSE_SUCCESS){
                                if(response.getMsgList() != null){
                                    // A refresh swaps in the new page, saves the whole response
                                    // under objectKey for the next onCreate, and rebuilds the
                                    // adapter.
                                    if (direction == Constant.DIRECTION.FORWARD) {//刷新
                                        messages.clear();
                                        messages.addAll(response.getMsgList());
                                        application.saveObject(response, objectKey);
                                        initList(messages);
                                        scrollView.onRefreshComplete();
                                    } else {//加载更多
                                        // An empty later page only shows a notice; otherwise the
                                        // page is appended and the adapter is told to redraw.
                                        if(response.getMsgList().size() == 0){
                                            ToastUtil.show(this, "已加载全部");
                                        }else{   
                                            messages.addAll(response.getMsgList());
                                            adapter.notifyDataSetChanged();
                                        }
                                        scrollView.onRefreshComplete();
                                    }
                                }
                            }else{
                                // A failure reported by the server shows its message and leaves
                                // the list unchanged.
                                ToastUtil.show(this, response.getErrorMsg());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
    private void initList(List<MessageInfo> messages) {
        // A new adapter is made each time the list is rebuilt and set on the list view.
        adapter = new MessageListAdapter(MessageActivity.this,messages);
        listView.setAdapter(adapter);
    }
}
