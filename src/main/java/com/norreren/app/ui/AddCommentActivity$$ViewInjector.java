/*
 * Binds the views of AddCommentActivity from a source by id. Base-class views are bound first
 * through the base binder, then wbvAddComment is cast to WebView. The layout must already be set
 * on the source for the lookup to find it.
 */
package com.norreren.app.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Views;

import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity$$ViewInjector;

public class AddCommentActivity$$ViewInjector {
    public static void inject(Views.Finder finder, AddCommentActivity target, Object source) {
        BaseFragmentActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.wbvAddComment);
        target.wbvAddComment = (WebView) view;
    }
}
