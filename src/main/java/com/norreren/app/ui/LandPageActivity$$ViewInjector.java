/*
 * Fills the injected fields of a LandPageActivity from a view source. The BaseFragmentActivity
 * injector runs first with the same arguments. Then five buttons and the greeting label are found
 * by id through the finder and cast to their widget types. If a view of another type sits under
 * one of those ids, the cast throws ClassCastException.
 */
package com.norreren.app.ui;

import android.view.View;

import butterknife.Views;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity$$ViewInjector;
import com.norreren.app.ui.custom.LatchTextView;

public class LandPageActivity$$ViewInjector {
    public static void inject(Views.Finder finder, final com.norreren.app.ui.LandPageActivity target, Object source) {
        BaseFragmentActivity$$ViewInjector.inject(finder, target, source);
        View view;
        view = finder.findById(source, R.id.btnLoginLand);
        target.btnLogin = (BootstrapButton) view;
        view = finder.findById(source, R.id.btnConsultABreastFeeding);
        target.ConsultABreastFeeding = (BootstrapButton) view;
        view = finder.findById(source, R.id.btnFindLocal);
        target.btnFindLocal = (BootstrapButton) view;
        view = finder.findById(source, R.id.btnFindMoms);
        target.btnFindMoms = (BootstrapButton) view;
        view = finder.findById(source, R.id.btnChat);
        target.btnChat = (BootstrapButton) view;
        view = finder.findById(source, R.id.lblSuperMom);
        target.lblSuperMom = (LatchTextView) view;
    }
}
