/*
 * Inflates the fragment_about_the_app layout and collects six of its descendant views, plus the
 * CoordinatorLayout root, into one holder. inflate builds the view tree and hands its root to
 * bind. bind looks up each child by resource id in a fixed order, then either returns a fully
 * populated binding or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

/**
 * Every field is final and is set only through the private constructor, which only bind calls
 * after all of its null checks pass, so a binding never holds a null view.
 */
public final class AboutTheAppBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTileRow privacyPolicyRow;

  @NonNull
  public final CampfireTileRow rateRow;

  @NonNull
  public final CampfireTileRow termsOfUseRow;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final CampfireTile tile;

  private AboutTheAppBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull CampfireTileRow privacyPolicyRow,
      @NonNull CampfireTileRow rateRow, @NonNull CampfireTileRow termsOfUseRow,
      @NonNull TextView footerText, @NonNull CampfireTile tile) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.privacyPolicyRow = privacyPolicyRow;
    this.rateRow = rateRow;
    this.termsOfUseRow = termsOfUseRow;
    this.footerText = footerText;
    this.tile = tile;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutTheAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than parent, which is the view bind must search. A non-null parent still supplies layout
    // params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_about_the_app, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutTheAppBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.fragmentAboutTheAppScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.rowAboutTheAppPrivacyPolicy;
      CampfireTileRow privacyPolicyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyRow == null) {
        break missingId;
      }

      id = R.id.rowAboutTheAppRate;
      CampfireTileRow rateRow = ViewBindings.findChildViewById(rootView, id);
      if (rateRow == null) {
        break missingId;
      }

      id = R.id.rowAboutTheAppTermsOfUse;
      CampfireTileRow termsOfUseRow = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseRow == null) {
        break missingId;
      }

      id = R.id.textAboutTheAppFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.tileAboutTheApp;
      CampfireTile tile = ViewBindings.findChildViewById(rootView, id);
      if (tile == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // CoordinatorLayout throws ClassCastException rather than the missing-view exception.
      return new AboutTheAppBinding((CoordinatorLayout) rootView, scrollView, privacyPolicyRow,
          rateRow, termsOfUseRow, footerText, tile);
    }
    // Example: if rowAboutTheAppRate is absent, id still holds that value when the break fires, so
    // the message ends with that id's full package:id/rowAboutTheAppRate name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
