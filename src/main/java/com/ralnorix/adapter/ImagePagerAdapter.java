package com.ralnorix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnorix.protocol.http.HomeImages;

import java.util.List;

/**
 * Banner pages. The count is Integer.MAX_VALUE while there are images so the pager can be swiped
 * both ways without end; page position shows image position % size.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<HomeImages> list;

	public ImagePagerAdapter(Context context, List<HomeImages> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, so the modulo in instantiateItem never divides by zero.
		return list.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Example: page position 7 with 3 images shows image 1.
		ImageLoader.getInstance().displayImage(list.get(position % list.size()).getImgUrl(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the ImageView returned by instantiateItem.
		container.removeView((View) object);
	}
}
