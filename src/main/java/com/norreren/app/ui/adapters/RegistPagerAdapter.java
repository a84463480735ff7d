/*
 * Supplies the two pages of a registration pager: position 0 is a MomRegisterFragment titled by
 * s_register_mom, and position 1 is a ProfRegisterFragment titled by s_register_professional.
 */
package com.norreren.app.ui.adapters;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.norreren.app.R;
import com.norreren.app.ui.MomRegisterFragment;
import com.norreren.app.ui.ProfRegisterFragment;

public class RegistPagerAdapter extends FragmentPagerAdapter {

	private final Resources resources;
	public RegistPagerAdapter(Resources resources, FragmentManager fm) {
		super(fm);
		this.resources = resources;
	}

	@Override
	public Fragment getItem(int position) {
		 // Any position other than 0 or 1 returns null; getCount keeps the pager to those two.
		 SherlockFragment fragment = null;
		 switch (position) {
		 case 0:
			 fragment = new MomRegisterFragment();
			 break;
		 case 1:
			 fragment = new ProfRegisterFragment();
			 break;
		 }
		
		 return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions other than 0 and 1 give a null title.
		String title = null;

		 switch (position) {
		 case 0:
			 title = resources.getString(R.string.s_register_mom);
			 break;
		 case 1:
			 title = resources.getString(R.string.s_register_professional);
			 break;
		
		 }

		return title;

	}

	@Override
	public int getCount() {
		// Must stay in step with the cases in getItem and getPageTitle.
		return 2;
	}

}
