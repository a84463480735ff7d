/*
 * Hosts the sign-up forms in a ViewPager inside the base class's menu drawer. The pages come from
 * RegistPagerAdapter, which receives the resources and the support fragment manager of this
 * activity.
 */
package com.norreren.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.ui.adapters.RegistPagerAdapter;
import com.norreren.app.ui.common.BaseFragmentActivity;

/**
 * Sign-up, with a tab for moms and a tab for professionals.
 */
public class RegisterActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuDrawer.setContentView(R.layout.activity_register);
		Views.inject(this);
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.register_page));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pagerRegister);
		pager.setAdapter(new RegistPagerAdapter(getResources(), getSupportFragmentManager()));
	}
}
