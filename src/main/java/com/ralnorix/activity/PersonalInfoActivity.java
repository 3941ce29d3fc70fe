/*
 * Shows a menu screen whose four rows each open another screen. The activity is the click listener
 * for every row, and onClick picks the target screen from the clicked view's id.
 */
package com.ralnorix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorix.R;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout changePass,publishArticle,myComments,myArticles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ralnorix_personal_info);
		initView();
	}
	
	private void initView() {
		// bar_leftBtn and bar_title are inherited from BaseActivity; only the title text is set
		// here.
		bar_leftBtn = (Button) findViewById(R.id.bar_back);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText(getResources().getString(R.string.personal_info));
		
		changePass = (RelativeLayout) findViewById(R.id.changePass);
		publishArticle = (RelativeLayout) findViewById(R.id.publish_article);
		myComments = (RelativeLayout) findViewById(R.id.my_comments);
		myArticles = (RelativeLayout) findViewById(R.id.my_articles);
		
		changePass.setOnClickListener(this);
		publishArticle.setOnClickListener(this);
		myComments.setOnClickListener(this);
		myArticles.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click and gets its target class only inside the matching case,
		// so an id with no case starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.changePass:
			intent.setClass(PersonalInfoActivity.this, ChangePassActivity.class);
			startActivity(intent);
			break;
		case R.id.publish_article:
			intent.setClass(PersonalInfoActivity.this,
					AddArticleActivity.class);
			Bundle bundle = new Bundle();
			// The articleInfo key is put with a null value, so the started screen receives the key
			// but no article object.
			bundle.putSerializable("articleInfo", null);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.my_comments:
			intent.setClass(PersonalInfoActivity.this, RelatedMeActivity.class);
			startActivity(intent);
			break;
		case R.id.my_articles:
			intent.setClass(PersonalInfoActivity.this, MyArticlesActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
