/*
 * Main screen with a title bar, a left menu filled by LeftMenuFragment, a centre content fragment
 * and a right list menu. The two bar buttons toggle the two menus. switchContent swaps the centre
 * fragment by hiding and showing it, so earlier fragments keep their loaded state. Right-menu rows
 * open other screens, and some of them first need a login, judged from the stored UserID. Pressing
 * back twice within two seconds finishes every tracked activity through AppManager.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnorix.AppManager;
import com.ralnorix.R;
import com.ralnorix.adapter.MenuListAdapter;
import com.ralnorix.common.Constant;
import com.ralnorix.fragment.LeftMenuFragment;
import com.ralnorix.fragment.MainFragment;
import com.ralnorix.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 主界面: 左侧新闻分类菜单, 中间新闻内容, 右侧个人与设置菜单
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View leftMenu;
	private ListView rightMenu;
	private Fragment content;
	/**
	 * The order of this list is the order of the right-menu rows, and onItemClick maps a row
	 * position back to its menu type through it.
	 */
	private List<Integer> menus = Arrays.asList(Constant.MenuType.PersonalInfo, Constant.MenuType.CollectionInfo,
			Constant.MenuType.AboutUs, Constant.MenuType.Setting, Constant.MenuType.Exit);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_main);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.app_name));
		findViewById(R.id.bar_back).setOnClickListener(this);
		findViewById(R.id.bar_right).setOnClickListener(this);
		leftMenu = findViewById(R.id.left_menu);
		rightMenu = (ListView) findViewById(R.id.right_menu);
		rightMenu.setAdapter(new MenuListAdapter(this, menus));
		rightMenu.setOnItemClickListener(this);

		// The starting content is the all-news fragment. Keeping it in content lets switchContent
		// hide it later.
		content = MainFragment.newInstance(Constant.MenuType.AllNews);
		getSupportFragmentManager().beginTransaction().add(R.id.left_menu, new LeftMenuFragment())
				.add(R.id.main_content, content).commit();
	}

	/**
	 * 切换新闻内容并关闭菜单, 已加载的内容保留
	 */
	public void switchContent(Fragment fragment) {
		// Passing the fragment already shown skips the transaction but still closes the left menu.
		if (fragment != content) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(content);
			// A fragment that is already added is only shown again, so it keeps its loaded
			// content. A new fragment is added to main_content.
			if (fragment.isAdded()) {
				transaction.show(fragment);
			} else {
				transaction.add(R.id.main_content, fragment);
			}
			transaction.commit();
			content = fragment;
		}
		leftMenu.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_back:
			leftMenu.setVisibility(leftMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.bar_right:
			rightMenu.setVisibility(rightMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A UserID of 0, or none saved, counts as logged out.
		boolean logined = getSp().getInt("UserID", 0) != 0;
		Intent intent = null;
		// When logged out, the personal info and collection rows open the login screen instead.
		switch (menus.get(position)) {
		case Constant.MenuType.PersonalInfo:
			intent = new Intent(this, logined ? PersonalInfoActivity.class : LoginActivity.class);
			break;
		case Constant.MenuType.CollectionInfo:
			intent = new Intent(this, logined ? MyStoreActivity.class : LoginActivity.class);
			break;
		case Constant.MenuType.AboutUs:
			intent = new Intent(this, ProtocolActivity.class);
			intent.putExtra("aboutUs", true);
			break;
		case Constant.MenuType.Setting:
			intent = new Intent(this, Setting.class);
			break;
		// Exit finishes all tracked activities and returns at once. Here intent stays null and is
		// never started.
		case Constant.MenuType.Exit:
			AppManager.getAppManager().finishAllActivity();
			return;
		}
		// Hides the menu before leaving, so it is closed when the user comes back.
		rightMenu.setVisibility(View.GONE);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// The first press arms the Exit two-second window and shows a hint. A second press inside
		// the window exits, and a press after it arms the window again.
		if (exit.isExit()) {
			AppManager.getAppManager().finishAllActivity();
		} else {
			exit.doExitInTwoSeconds();
			ToastUtil.show(this, "再按一次退出程序");
		}
	}
}
