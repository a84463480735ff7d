/*
 * Passes the ad list, context and page position unchanged to PagerFragmentSplash, so pages of the
 * second carousel are built exactly like those of the first.
 */
package com.norreren.app.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;

import com.norreren.app.models.AddModel;

import java.util.ArrayList;

/**
 * A page of the second centre ad carousel: the same ad page as the first one.
 */
@SuppressLint("ValidFragment")
public class PagerFragmentSplashSecond extends PagerFragmentSplash {

	public PagerFragmentSplashSecond(ArrayList<AddModel> productAutoScrollImageUrlCenterNew, Context c, int pos) {
		super(productAutoScrollImageUrlCenterNew, c, pos);
	}
}
