/*
 * Fills the view fields of a PoiDetailsActivity from a layout source, after the base activity's
 * injector has run on the same target and source. Each view is looked up by resource id through
 * the supplied Views.Finder and cast to the field's widget type. A view of another type under that
 * id throws ClassCastException. A null result is stored as it is, because casting null never
 * fails.
 */
package com.norreren.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import com.google.android.gms.maps.MapView;
import com.norreren.app.R;
import com.norreren.app.ui.common.BaseFragmentActivity$$ViewInjector;

/**
 * Binds each annotated field to the view with the matching id.
 */
public class PoiDetailsActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final PoiDetailsActivity target, Object source) {
    // The inherited fields are bound first, so this class only handles the fields declared on the
    // details screen.
    BaseFragmentActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findById(source, R.id.imgBreastFeedProf);
    target.imgBreastFeedProf = (ImageView) view;
    view = finder.findById(source, R.id.imgCleanFeedPumpRoom);
    target.imgCleanFeedPumpRoom = (ImageView) view;
    view = finder.findById(source, R.id.imgComfyPlace);
    target.imgComfyPlace = (ImageView) view;
    view = finder.findById(source, R.id.imgChangingTable);
    target.imgChangingTable = (ImageView) view;
    view = finder.findById(source, R.id.imgSink);
    target.imgSink = (ImageView) view;
    view = finder.findById(source, R.id.imgOutlet);
    target.imgOutlet = (ImageView) view;
    view = finder.findById(source, R.id.imgQualBreastSupport);
    target.imgQualBreastSupport = (ImageView) view;
    view = finder.findById(source, R.id.imgOffersHealthServices);
    target.imgOffersHealthServices = (ImageView) view;
    view = finder.findById(source, R.id.imgStars);
    target.imgStars = (ImageView) view;
    view = finder.findById(source, R.id.txtPoiTitle);
    target.txtPoiTitle = (TextView) view;
    view = finder.findById(source, R.id.txtVerified);
    target.txtVerified = (TextView) view;
    view = finder.findById(source, R.id.txtCost);
    target.txtCost = (TextView) view;
    view = finder.findById(source, R.id.txtAddress);
    target.txtAddress = (TextView) view;
    view = finder.findById(source, R.id.txtEmail);
    target.txtEmail = (TextView) view;
    view = finder.findById(source, R.id.txtWebsite);
    target.txtWebsite = (TextView) view;
    // The field name does not follow the id here: poiDetailsMap goes into mapView.
    view = finder.findById(source, R.id.poiDetailsMap);
    target.mapView = (MapView) view;
    view = finder.findById(source, R.id.txtOther);
    target.txtOther = (TextView) view;
    view = finder.findById(source, R.id.txtAppointment);
    target.txtAppointment = (TextView) view;
    // This panel is the container that the activity later appends its comment header, review rows
    // and review form to.
    view = finder.findById(source, R.id.poiDetailsPanel);
    target.linearLayout = (LinearLayout) view;
  }
}
