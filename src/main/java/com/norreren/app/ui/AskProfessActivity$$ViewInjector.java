/*
 * Finds the wbvAskProf web view in the source by id and stores it in the activity's field as a
 * WebView. Unlike the comment activity's binder, it binds no base-class views.
 */
package com.norreren.app.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Views;

import com.norreren.app.R;

public class AskProfessActivity$$ViewInjector {
    public static void inject(Views.Finder finder, AskProfessActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.wbvAskProf);
        target.wbvAskProf = (WebView) view;
    }
}
