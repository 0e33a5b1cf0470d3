/*
 * Binds the views of the activity_easy_instalment_always_on_offer_tnc layout to typed fields, so
 * callers reach the accept button, headings, tiles, bullet list and proceed container without
 * repeated lookups. inflate builds the layout, adds it to the parent if asked, and hands the root
 * to bind. bind resolves eight children by id in a fixed order and throws a NullPointerException
 * naming the first one it cannot find, so a returned binding has every field non-null. The
 * constructor is private, so bind is the only way to create an instance, and no field changes
 * after it returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import au.com.brirenix.mobile.core.views.BulletListView;

public final class EasyInstalmentOfferTncBinding implements ViewBinding {
  /**
   * The top view of the layout; getRoot returns it. It is the same object bind received, cast to
   * ScrollViewRootView.
   */
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final LinearLayout proceedContainer;

  @NonNull
  public final TextView offerHeading;

  @NonNull
  public final CampfireTileRow readFullTncRow;

  @NonNull
  public final CampfireTile tncTile;

  @NonNull
  public final TextView agreeProceedText;

  @NonNull
  public final BulletListView planInfoList;

  @NonNull
  public final TextView proceedSubheading;

  private EasyInstalmentOfferTncBinding(@NonNull ScrollViewRootView rootView,
      @NonNull Button acceptButton, @NonNull LinearLayout proceedContainer,
      @NonNull TextView offerHeading, @NonNull CampfireTileRow readFullTncRow,
      @NonNull CampfireTile tncTile, @NonNull TextView agreeProceedText,
      @NonNull BulletListView planInfoList, @NonNull TextView proceedSubheading) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.proceedContainer = proceedContainer;
    this.offerHeading = offerHeading;
    this.readFullTncRow = readFullTncRow;
    this.tncTile = tncTile;
    this.agreeProceedText = agreeProceedText;
    this.planInfoList = planInfoList;
    this.proceedSubheading = proceedSubheading;
  }

  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  /**
   * Each failed check leaves the labeled block with break and lands on the throw after it,
   * skipping the constructor call; a full run returns from inside the block, so the throw is
   * reached only on a missing view. For example, if btnEIAOIAccept and
   * importantThingsProceedContainer are found but offerTncHeading is not, id still equals
   * R.id.offerTncHeading at the break, and the message names that entry.
   */
  @NonNull
  public static EasyInstalmentOfferTncBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnEIAOIAccept;
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.importantThingsProceedContainer;
      LinearLayout proceedContainer = ViewBindings.findChildViewById(rootView, id);
      if (proceedContainer == null) {
        break missingId;
      }

      id = R.id.offerTncHeading;
      TextView offerHeading = ViewBindings.findChildViewById(rootView, id);
      if (offerHeading == null) {
        break missingId;
      }

      id = R.id.readFullTncLink;
      CampfireTileRow readFullTncRow = ViewBindings.findChildViewById(rootView, id);
      if (readFullTncRow == null) {
        break missingId;
      }

      id = R.id.tncTile;
      CampfireTile tncTile = ViewBindings.findChildViewById(rootView, id);
      if (tncTile == null) {
        break missingId;
      }

      id = R.id.txtAgreeProceed;
      TextView agreeProceedText = ViewBindings.findChildViewById(rootView, id);
      if (agreeProceedText == null) {
        break missingId;
      }

      id = R.id.txtEIAOplanInfo;
      BulletListView planInfoList = ViewBindings.findChildViewById(rootView, id);
      if (planInfoList == null) {
        break missingId;
      }

      id = R.id.txtProceedSubheading;
      TextView proceedSubheading = ViewBindings.findChildViewById(rootView, id);
      if (proceedSubheading == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a missing child is reported
      // first, and a root of another type then fails with ClassCastException.
      return new EasyInstalmentOfferTncBinding((ScrollViewRootView) rootView, acceptButton,
          proceedContainer, offerHeading, readFullTncRow, tncTile, agreeProceedText, planInfoList,
          proceedSubheading);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message shows
    // the entry name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EasyInstalmentOfferTncBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes have no parent to resolve against, and the
    // view stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyInstalmentOfferTncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout parameters that suit it; attaching is left to
    // addView below. parent must be non-null whenever attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_easy_instalment_always_on_offer_tnc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
