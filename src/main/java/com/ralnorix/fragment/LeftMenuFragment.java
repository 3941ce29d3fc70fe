/*
 * Runs the side menu. Each of the five rows maps to a news type. A tap builds the MainFragment for
 * that type if it does not exist yet, marks only that row as selected and asks the hosting
 * MainActivity to show it. Each MainFragment is created once and kept in a field, so going back to
 * a row hands the same instance to switchContent again.
 */
package com.ralnorix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnorix.R;
import com.ralnorix.activity.MainActivity;
import com.ralnorix.common.Constant;

public class LeftMenuFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * These row views are looked up in onViewCreated, and onClick relies on them being set by
	 * then.
	 */
	private RelativeLayout all_news, imageandtext_news, video_news,
			special_news, image_news;
	
	/**
	 * Holds one cached MainFragment per row. Each stays null until its row is first tapped.
	 */
	private MainFragment allNews,imageAndTextNews,videoNews,imageNews,specialNews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.ralnorix_main_left_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		all_news = (RelativeLayout) getView().findViewById(R.id.all_news);
		imageandtext_news = (RelativeLayout) getView().findViewById(
				R.id.imageandtext_news);
		video_news = (RelativeLayout) getView().findViewById(R.id.video_news);
		special_news = (RelativeLayout) getView()
				.findViewById(R.id.special_news);
		image_news = (RelativeLayout) getView().findViewById(R.id.image_news);

		all_news.setOnClickListener(this);
		imageandtext_news.setOnClickListener(this);
		video_news.setOnClickListener(this);
		special_news.setOnClickListener(this);
		image_news.setOnClickListener(this);
		// Only the highlight is set at start. No fragment is built or shown here, so allNews stays
		// null until its row is tapped.
		all_news.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		Fragment fragment = null;
		switch (v.getId()) {
		case R.id.all_news:
			// The fragment is built on the first tap only, and later taps return the same
			// instance.
			if (allNews == null) {
				allNews = MainFragment.newInstance(Constant.MenuType.AllNews);
			}
			fragment = allNews;
			// All five flags are written so that exactly one row shows as selected. Every case
			// follows the same pattern.
			all_news.setSelected(true);
			imageandtext_news.setSelected(false);
			video_news.setSelected(false);
			special_news.setSelected(false);
			image_news.setSelected(false);
			break;
		case R.id.imageandtext_news:
			if (imageAndTextNews == null) {
				imageAndTextNews = MainFragment.newInstance(Constant.MenuType.YueZiXun);
			}
			fragment = imageAndTextNews;
			all_news.setSelected(false);
			imageandtext_news.setSelected(true);
			video_news.setSelected(false);
			special_news.setSelected(false);
			image_news.setSelected(false);
			break;

		case R.id.video_news:
			if (videoNews == null) {
				videoNews = MainFragment.newInstance(Constant.MenuType.XinXianShi);
			}
			fragment = videoNews;
			all_news.setSelected(false);
			imageandtext_news.setSelected(false);
			video_news.setSelected(true);
			special_news.setSelected(false);
			image_news.setSelected(false);
			break;
		case R.id.image_news:
			if (imageNews == null) {
				imageNews = MainFragment.newInstance(Constant.MenuType.GongKaiKe);
			}
			fragment = imageNews;
			all_news.setSelected(false);
			imageandtext_news.setSelected(false);
			video_news.setSelected(false);
			special_news.setSelected(false);
			image_news.setSelected(true);
			break;
		case R.id.special_news:
			if (specialNews == null) {
				specialNews = MainFragment.newInstance(Constant.MenuType.CaoGenTan);
			}
			fragment = specialNews;
			all_news.setSelected(false);
			imageandtext_news.setSelected(false);
			video_news.setSelected(false);
			special_news.setSelected(true);
			image_news.setSelected(false);
			break;			
		default:
			break;
		}
		// fragment stays null for any id outside the five rows, and then nothing switches.
		if (fragment != null)
			switchFragment(fragment);
	}

	private void switchFragment(Fragment fragment) {
		// After the fragment is detached, getActivity returns null and the tap is dropped.
		// Otherwise the host must be a MainActivity, or the cast throws ClassCastException.
		if (getActivity() == null) {
			return;
		}
		((MainActivity) getActivity()).switchContent(fragment);
	}
}
