/*
 * Binds MainActivity's view fields: the constructor looks up each view by id in a source view and
 * stores it, typed, in the matching field, and unbind sets every field back to null. The
 * one-argument constructor uses the activity window's decor view, so the layout must already be
 * set. A missing view, or one of the wrong type, makes the lookup fail with an exception whose
 * message names the field.
 */
package com.norlerex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; it doubles as the marker that the bindings
   * were already cleared.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The lookup order carries no meaning; every id must exist in the inflated layout, or
    // construction stops at the first missing one.
    target.mError = Utils.findRequiredViewAsType(source, R.id.main_tv_error, "field 'mError'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.home_page_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHistory = Utils.findRequiredViewAsType(source, R.id.cardHomeHistory, "field 'mHistory'", CardView.class);
    target.mMasandGurus = Utils.findRequiredViewAsType(source, R.id.cardHomeMasandGurus, "field 'mMasandGurus'", CardView.class);
    target.mVachanNama = Utils.findRequiredViewAsType(source, R.id.cardHomeVachanNama, "field 'mVachanNama'", CardView.class);
    target.mSukhVani = Utils.findRequiredViewAsType(source, R.id.cardHomeSukhVani, "field 'mSukhVani'", CardView.class);
    target.mTempleList = Utils.findRequiredViewAsType(source, R.id.cardHomeTempleList, "field 'mTempleList'", CardView.class);
    target.mEvents = Utils.findRequiredViewAsType(source, R.id.cardHomeEvents, "field 'mEvents'", CardView.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.cardHomeCalendar, "field 'mCalendar'", CardView.class);
    target.mMediaCenter = Utils.findRequiredViewAsType(source, R.id.cardHomeMediaCenter, "field 'mMediaCenter'", CardView.class);
    target.mTrustee = Utils.findRequiredViewAsType(source, R.id.cardHomeTrustee, "field 'mTrustee'", CardView.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.cardHomeAbout, "field 'mAbout'", CardView.class);
    target.mContact = Utils.findRequiredViewAsType(source, R.id.cardHomeContact, "field 'mContact'", CardView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.cardHomeRating, "field 'mRating'", CardView.class);
    target.mQuoteLayout = Utils.findRequiredViewAsType(source, R.id.home_quote, "field 'mQuoteLayout'", CardView.class);
    target.mQuoteShare = Utils.findRequiredViewAsType(source, R.id.home_quote_share, "field 'mQuoteShare'", ImageView.class);
    target.mQuoteTitle = Utils.findRequiredViewAsType(source, R.id.home_quote_title, "field 'mQuoteTitle'", TextView.class);
    target.mQuoteDescription = Utils.findRequiredViewAsType(source, R.id.home_quote_description, "field 'mQuoteDescription'", TextView.class);
    target.mHomeImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mHomeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.mError = null;
    target.mToolbar = null;
    target.mHistory = null;
    target.mMasandGurus = null;
    target.mVachanNama = null;
    target.mSukhVani = null;
    target.mTempleList = null;
    target.mEvents = null;
    target.mCalendar = null;
    target.mMediaCenter = null;
    target.mTrustee = null;
    target.mAbout = null;
    target.mContact = null;
    target.mRating = null;
    target.mQuoteLayout = null;
    target.mQuoteShare = null;
    target.mQuoteTitle = null;
    target.mQuoteDescription = null;
    target.mHomeImage = null;
  }
}
