/*
 * Adapter for a side menu whose items are integer codes from Constant.MenuType. getView turns each
 * code into a title string, an icon background and a choice of whether a right arrow is shown. The
 * list is read in place, so its order is the order of the menu. Row views are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.ralnorix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorix.R;
import com.ralnorix.common.Constant;

import java.util.List;

public class MenuListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Each element should be a Constant.MenuType code. The switch in getView unboxes it, so a null
	 * element throws a NullPointerException.
	 */
	private List<Integer> list;
	
	
	
	public MenuListAdapter(Context context,List<Integer> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, since the codes are not used as ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A view is inflated only when no recycled view is offered; otherwise its cached holder is
		// reused.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ralnorix_menu_list_item, null);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.arrowRight = (ImageView)convertView.findViewById(R.id.arrow_right);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Switch labels must be compile-time constants, so the MenuType codes are constant ints.
		// The four content sections, YueZiXun through CaoGenTan, show the right arrow; the
		// personal info, collection, about, setting and exit entries hide it.
		switch (list.get(position)) {
		case Constant.MenuType.YueZiXun:
			viewHolder.arrowRight.setVisibility(View.VISIBLE);
			viewHolder.title.setText(context.getResources().getString(R.string.yuezixun_text));
			viewHolder.icon.setBackgroundResource(R.drawable.left_menu_yuezixun_bg);
			break;
		case Constant.MenuType.XinXianShi:
			viewHolder.arrowRight.setVisibility(View.VISIBLE);
			viewHolder.title.setText(context.getResources().getString(R.string.xinxianshi_text));
			viewHolder.icon.setBackgroundResource(R.drawable.left_menu_xinxianshi_bg);
			break;
		case Constant.MenuType.GongKaiKe:
			viewHolder.arrowRight.setVisibility(View.VISIBLE);
			viewHolder.title.setText(context.getResources().getString(R.string.gongkaike_text));
			viewHolder.icon.setBackgroundResource(R.drawable.left_menu_gongkaike_bg);
			break;
		case Constant.MenuType.CaoGenTan:
			viewHolder.arrowRight.setVisibility(View.VISIBLE);
			viewHolder.title.setText(context.getResources().getString(R.string.caogentan_text));
			viewHolder.icon.setBackgroundResource(R.drawable.left_menu_caogentan_bg);
			break;
		case Constant.MenuType.PersonalInfo:
			viewHolder.arrowRight.setVisibility(View.GONE);
			viewHolder.title.setText(context.getResources().getString(R.string.personal_info));
			viewHolder.icon.setBackgroundResource(R.drawable.menu_personal_bg);
			break;
		case Constant.MenuType.CollectionInfo:
			viewHolder.arrowRight.setVisibility(View.GONE);
			viewHolder.title.setText(context.getResources().getString(R.string.collection_info));
			viewHolder.icon.setBackgroundResource(R.drawable.menu_store_bg);
			break;
		case Constant.MenuType.AboutUs:
			viewHolder.arrowRight.setVisibility(View.GONE);
			viewHolder.title.setText(context.getResources().getString(R.string.about_us));
			viewHolder.icon.setBackgroundResource(R.drawable.menu_aboutus_bg);
			break;
		case Constant.MenuType.Setting:
			viewHolder.arrowRight.setVisibility(View.GONE);
			viewHolder.title.setText(context.getResources().getString(R.string.setting));
			viewHolder.icon.setBackgroundResource(R.drawable.menu_setting_bg);
			break;
		case Constant.MenuType.Exit:
			viewHolder.arrowRight.setVisibility(View.GONE);
			viewHolder.title.setText(context.getResources().getString(R.string.exit));
			viewHolder.icon.setBackgroundResource(R.drawable.menu_exit_bg);
			break;

		// A code not listed here leaves the row's views as they were when inflated or last bound.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Caches the three child views of a row for reuse.
	 */
	class ViewHolder{
		private TextView title;
		private ImageView arrowRight;
		private ImageView icon;
	}
}
