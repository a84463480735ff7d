/*
 * Binds ProfileActivity's profileImg field: the finder looks up R.id.profileImg in the given
 * source, and the view is cast to FetchableImageView.
 */
package com.norreren.app.ui;

import android.view.View;

import butterknife.Views;

import com.applidium.shutterbug.FetchableImageView;
import com.norreren.app.R;

public class ProfileActivity$$ViewInjector {
    public static void inject(Views.Finder finder, ProfileActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.profileImg);
        target.profileImg = (FetchableImageView) view;
    }
}
