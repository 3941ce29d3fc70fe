/*
 * Shows one news type as a pull-to-refresh page, with an auto-scrolling image slider above a paged
 * news list. onViewCreated first posts any cached slides and news through the handler and then
 * starts the network requests. Cached results come back as message 1 (arg1 1 for slides, 2 for
 * news), and server replies come back as GET_HOME_IMAGES_RESP or GET_HOME_NEWS_RESP, all handled
 * in handleMessage. Fresh slides and page-1 news replace the shared lists and are saved back to
 * the cache. A pull at the top or bottom sets direction and currentPage, which the news reply
 * reads to decide between replacing and appending.
 */
package com.ralnorix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.adapter.ImagePagerAdapter;
import com.ralnorix.adapter.NewsListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.network.NetUtil;
import com.ralnorix.protocol.http.GetHomeImages;
import com.ralnorix.protocol.http.GetHomeImagesResp;
import com.ralnorix.protocol.http.GetNews;
import com.ralnorix.protocol.http.GetNewsResp;
import com.ralnorix.protocol.http.HomeImages;
import com.ralnorix.protocol.http.HttpDefine;
import com.ralnorix.protocol.http.NewsInfo;
import com.ralnorix.utils.JsonUtil;
import com.ralnorix.utils.ToastUtil;
import com.ralnorix.widget.AutoScrollViewPager;
import com.ralnorix.widget.MyListView;
import com.ralnorix.widget.PullToRefreshBase;
import com.ralnorix.widget.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainFragment extends BaseFragment {
	
	private PullToRefreshScrollView scrollView;
	private AutoScrollViewPager viewPager;
	private LinearLayout pointsLayout;
	private MyListView listView;
	private TextView title;
	
	/**
	 * Holds one indicator dot per slide, in the same order as imageIdList. initPoints rebuilds it.
	 */
	private List<ImageView> points = new ArrayList<ImageView>();
	private List<HomeImages> imageIdList = new ArrayList<HomeImages>();
	
	/**
	 * index holds the raw pager position of the selected slide. count is the slide count used for
	 * every modulo on a pager position.
	 */
	private int index = 0;
	private int count = 0;
	
	private RelativeLayout pointRelative;
	private LinearLayout ad_lin;

	/**
	 * These are the cache keys for application.readObject and saveObject. Slides share one key
	 * across all types, while news gets one key per type, so type 2 gives home_news_2.
	 */
	private String images_key = "";
	private String news_key = "";
	
	private int newsType;
	
	/**
	 * The 1-based page number of the most recent news request.
	 */
	private int currentPage = 1;
	private List<NewsInfo> news = new ArrayList<NewsInfo>();
	
	private NewsListAdapter adapter = null;
	
	/**
	 * FORWARD means the pending news reply replaces the list, and BACKWARD means it is appended.
	 * The refresh listener sets it.
	 */
	private int direction = Constant.DIRECTION.FORWARD;

	
	/**
	 * The type travels in the arguments Bundle under news_type, and onCreate reads it back from
	 * there. onCreate therefore requires these arguments.
	 */
	public static MainFragment newInstance(int type) {
		  MainFragment f = new MainFragment();		  
		  Bundle b = new Bundle();
		  b.putInt("news_type", type);
		  f.setArguments(b);
		  return f;
		 }
		 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		images_key = "home_images";
		newsType = getArguments().getInt("news_type");
		news_key = "home_news_" + newsType;
		// The lists start empty for this instance before the cache is read into them.
		news.clear();
		points.clear();
		imageIdList.clear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.ralnorix_main_fragment, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scrollView = (PullToRefreshScrollView)getView().findViewById(R.id.scrollview);
		viewPager = (AutoScrollViewPager)getView().findViewById(R.id.view_pager);
		pointsLayout = (LinearLayout)getView().findViewById(R.id.pointsLayout);
		listView = (MyListView)getView().findViewById(R.id.listview);
		title = (TextView)getView().findViewById(R.id.title);
		pointRelative = (RelativeLayout)getView().findViewById(R.id.pointRelative);
		ad_lin = (LinearLayout)getView().findViewById(R.id.ad_lin);
		
		
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull at the top reloads page 1 and replaces the list. A pull at the bottom
				// requests the next page and appends to it. direction tells the GET_HOME_NEWS_RESP
				// response which of these to do.
				if (scrollView.getScrollY() <= 0) {				    
				    direction = Constant.DIRECTION.FORWARD;
				    currentPage = 1;		       
					loadData(false,currentPage,newsType);
				} else if (scrollView.getChildAt(0).getMeasuredHeight() <= scrollView
	                    .getHeight() + scrollView.getScrollY()) {    
	            	direction = Constant.DIRECTION.BACKWARD;
	            	currentPage += 1;	            	
					loadData(false,currentPage,newsType);

	            }
			}
		});
		
		// Only the AllNews type requests fresh slides from the network. Every other type shows
		// only cached slides.
		if(newsType == Constant.MenuType.AllNews){
			loadImageData(true, true);		
		}
		else{
			loadImageData(true, false);
		}
		
		loadData(true,currentPage,newsType);
	}
	
	
	@SuppressLint("ClickableViewAccessibility")
	private void initPagers(final List<HomeImages> imageIdList) {
		viewPager.setAdapter(new ImagePagerAdapter(getActivity(), imageIdList));
		// Auto scroll runs every 4000 ms and starts only when there is more than one slide, so
		// count must be set before this method is called.
		viewPager.setInterval(4000L);
		if(count>1){
			viewPager.startAutoScroll();
		}
		viewPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
		if(imageIdList.size()==0){
			viewPager.setCurrentItem(0);
		}else{
			// Starts on a multiple of the list size near the middle of the int range, so position
			// % count is 0, the first slide. With 4 slides, 1073741823 % 4 = 3, so the start is
			// 1073741820.
			viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % imageIdList.size()));
		}
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				    viewPager.stopAutoScroll();
					break;
				case MotionEvent.ACTION_MOVE:
				    viewPager.startAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
				    viewPager.startAutoScroll();
					break;
				}
				// Returning false lets the pager still handle the swipe itself. This listener only
				// pauses auto scroll while a finger is down.
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				index = position;
				// The pager position is mapped back into the list with % count, so the title and
				// dot follow the slide at any position.
				title.setText(imageIdList.get(position % count)
						.getTitle());
				if(count>1){
					// All dots turn black first, then the selected one turns white.
					for(int i=0;i<count;i++){    
						if(points.size()!=0)
							points.get(i).setBackgroundResource(R.drawable.profile_indicator_black);
					}
				}
				if(points.size()!=0)
					points.get(position % count).setBackgroundResource(R.drawable.profile_indicator_white);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private void initPoints(){
		points = new LinkedList<ImageView>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 15, 8, 15);
		// The dot for index % count starts white and the rest start black, all with the same
		// margins.
		for (int i = 0; i < count; i++) {
			if (getActivity() != null) {
				ImageView point = new ImageView(getActivity());
				if (i == (index % count)) {
					point.setBackgroundResource(R.drawable.profile_indicator_white);
				} else {
					point.setBackgroundResource(R.drawable.profile_indicator_black);
				}
				point.setLayoutParams(lp);
				points.add(point);
				pointsLayout.addView(point);
			}
		}
	}
	
	private void loadImageData(boolean localCache,boolean allNews){
		if(localCache){
			// Cached slides are appended and posted as message 1 with arg1 1. handleMessage then
			// builds the pager once the message is taken off the queue.
			GetHomeImagesResp resp = (GetHomeImagesResp) application.readObject(images_key);
			if (resp != null) {  
			    this.imageIdList.addAll(resp.getSlideList());
				Message msg = handler.obtainMessage(1,this.imageIdList);
				msg.arg1 = 1;
				msg.sendToTarget(); 
			}
		}				
		if(allNews){
			if (application.isNetworkAvailable()) {
				GetHomeImages getHomeImages = new GetHomeImages();
				NetUtil.post("http://port.newsapp.example/togetinfo.html", getHomeImages, handler,
						HttpDefine.GET_HOME_IMAGES_RESP);
	               
	        }else{
	            ToastUtil.show(getActivity(), getResources().getString(R.string.network_fail)); 
	        }
		}	
	}
	
	/**
	 * This shows cached news first when asked, then requests one page of 10 for the given type.
	 * The reply arrives as message GET_HOME_NEWS_RESP.
	 */
	private void loadData(boolean localCache,int currentPage,int newsType){
		if(localCache){
			GetNewsResp resp = (GetNewsResp) application.readObject(news_key);						
			if(resp!=null){
				this.news.addAll(resp.getInfoList());
				// Posts message 1 with arg1 2, and handleMessage then builds the list adapter from
				// news.
				Message msg = handler.
						obtainMessage(1, imageIdList);
				msg.arg1 = 2;
				msg.sendToTarget();	
			}
		}		
		if (application.isNetworkAvailable()) {
			GetNews getNews = new GetNews();           
			getNews.setCurPage(currentPage);
			getNews.setPageSize(Constant.PageSize);
			getNews.setNewsType(newsType);

			NetUtil.post("http://port.newsapp.example/togetinfo.html", getNews, handler,
					HttpDefine.GET_HOME_NEWS_RESP);
               
        }else{
            // With no network no reply will arrive, so the refresh spinner is stopped here. A
            // bottom pull that had set page 3 is set back to 2.
            ToastUtil.show(getActivity(), getResources().getString(R.string.network_fail)); 
            scrollView.onRefreshComplete();
            if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
                this.currentPage -= 1;
            }
        }
	}
	
	private void initList(List<NewsInfo> list){ 
		// Builds a new adapter over the shared news list. Later appends only call
		// notifyDataSetChanged on it.
		adapter = new NewsListAdapter(
						  getActivity(), list,null,
						  0);
	    listView.setAdapter(adapter);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg == null) {
			closeProgressDialog();
		} else {
			// Replaces BaseFragment's handleMessage without calling it, so only the codes below
			// are acted on.
			switch (msg.what) {
			// cached data loaded: arg1 1 = slide images, 2 = news list
			case 1:
				if (msg.arg1 == 1) {
					// count is taken from the slide list before initPagers runs, because
					// initPagers reads it to decide on auto scroll.
					count = imageIdList.size();
					if (count == 0) {
						pointRelative.setVisibility(View.GONE);
					} else {
						pointRelative.setVisibility(View.VISIBLE);
					}
					initPagers(imageIdList);
			    	if (count > 1) {
						initPoints();
					} else {
						// With a single slide no dots are made, so the title is set here instead.
						title.setText(imageIdList.get(0).getTitle());
					}
				}
				else if(msg.arg1 == 2){
					this.initList(news);
				}
				msg.obj = null;
				break;
			// request failed
			case Constant.FAIL_CODE:
				if (msg.obj != null && getActivity() != null) {
		     		ToastUtil.show(getActivity(), msg.obj.toString());
				}
				if (direction == Constant.DIRECTION.BACKWARD) {// 未加载的页下次再取
					currentPage -= 1;
				}
				scrollView.onRefreshComplete();
				msg.obj = null;
				break;

			// home slide images response
			case HttpDefine.GET_HOME_IMAGES_RESP:
				if (msg.obj != null) {
					GetHomeImagesResp resp = JsonUtil.fromJson((String) msg.obj,
							GetHomeImagesResp.class);
					
					if(resp == null) {
						break;
					}
					if (HttpDefine.RESPONSE_SUCCESS == resp.getResult()) {
						if (resp.getSlideList() != null
								&& resp.getSlideList().size() > 0) {
							// Only a non-empty list replaces the slides, resets the selection to
							// the first slide and is cached. An empty list just hides the dots.
							imageIdList.clear();
							imageIdList.addAll(resp.getSlideList());
							
							application.saveObject(resp, images_key);
				    	  
							index = 0;
							count = imageIdList.size(); 

							initPagers(imageIdList);
							pointRelative.setVisibility(View.VISIBLE);
							// Old dots are removed from both the layout and the list before
							// initPoints adds count new ones.
							pointsLayout.removeAllViews();
							points.clear();
				    		
							if (count > 1) {
								initPoints();
							} else {
								title.setText(imageIdList.get(0).getTitle());
							}
						} else {
							pointRelative.setVisibility(View.GONE);
						}
					} else {
		     		    ToastUtil.show(getActivity(), resp.getErrorMsg());
					}
				}
				msg.obj = null;
				break;
				
			// news list response
			case HttpDefine.GET_HOME_NEWS_RESP:
				// The spinner is stopped first so that it ends even when parsing fails or the
				// server returns an error.
				scrollView.onRefreshComplete();
				if (msg.obj != null) {
					GetNewsResp resp = JsonUtil.fromJson((String) msg.obj,
							GetNewsResp.class);	
					if(resp == null) {
						break;
					}
					if(resp.getResult() == HttpDefine.RESPONSE_SUCCESS){
						if (resp.getInfoList() == null) {
							break;
						}
						// FORWARD replaces the list with page 1, caches it and builds a new
						// adapter. BACKWARD appends to the same list.
						if(direction == Constant.DIRECTION.FORWARD){
							news.clear();
							news.addAll(resp.getInfoList());
							application.saveObject(resp,news_key);
							
							initList(news);
							scrollView.onRefreshComplete();
						}
						else{
							// An empty page after the first means nothing more is left to load, so
							// only a toast is shown.
							if(resp.getInfoList().size() == 0){
  								ToastUtil.show(getActivity(), "已加载全部");	
							}
							else{
								this.news.addAll(resp.getInfoList());
				
								// The adapter already wraps this same news list, so notifying it
								// is enough to show the appended rows.
								adapter.notifyDataSetChanged();
							} 
							scrollView.onRefreshComplete();
						}
										
					} else {
			     		ToastUtil.show(getActivity(), resp.getErrorMsg());
					}
				}		
				msg.obj = null;
				break;

			
			}
		}

		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends any running refresh animation and dismisses the dialog when the fragment is
		// destroyed.
		scrollView.onRefreshComplete();
		closeProgressDialog();
	}
}
