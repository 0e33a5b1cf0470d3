/*
 * Binds a screen layout with a CoordinatorLayout root to typed fields for a continue button, a
 * large page header, an image, a nested scroll view, a tile row and two tiles. inflate builds the
 * view detached, attaches it only on request, then calls bind. bind resolves six children by id
 * and casts the root, throwing on the first missing child. The root is exposed twice, privately as
 * rootView and publicly as coordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeaderLarge;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class QaoDoneBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final MaterialButton btnContinue;

  /**
   * Same object as rootView; bind fills both slots from the one root view.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final CampfirePageHeaderLarge headerView;

  public final ImageView imageView;

  public final CampfireTileRow qaoDoneOpenAnotherOffsetRow;

  public final CampfireTile otherOptionsTile;

  public final NestedScrollView scrollView;

  public final CampfireTile termDepositNextStepsTile;

  private QaoDoneBinding(CoordinatorLayout rootView, MaterialButton btnContinue,
      CoordinatorLayout coordinatorLayout, CampfirePageHeaderLarge headerView, ImageView imageView,
      CampfireTileRow qaoDoneOpenAnotherOffsetRow, CampfireTile otherOptionsTile, NestedScrollView scrollView,
      CampfireTile termDepositNextStepsTile) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.coordinatorLayout = coordinatorLayout;
    this.headerView = headerView;
    this.imageView = imageView;
    this.qaoDoneOpenAnotherOffsetRow = qaoDoneOpenAnotherOffsetRow;
    this.otherOptionsTile = otherOptionsTile;
    this.scrollView = scrollView;
    this.termDepositNextStepsTile = termDepositNextStepsTile;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static QaoDoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_qao_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QaoDoneBinding bind(View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // A break jumps past the return with id set to the child just searched; if both qaoDoneImage
    // and qaoDoneScrollView are absent, qaoDoneImage is reported because it is looked up earlier.
    missingId: {
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      // This cast sits after the btnContinue lookup, so a missing btnContinue is reported even
      // when the root has the wrong type; otherwise a wrong root fails here with
      // ClassCastException before the header lookup.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.qaoDoneHeader;
      CampfirePageHeaderLarge headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.qaoDoneImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.qaoDoneOpenAnotherOffsetRow;
      CampfireTileRow qaoDoneOpenAnotherOffsetRow = ViewBindings.findChildViewById(rootView, id);
      if (qaoDoneOpenAnotherOffsetRow == null) {
        break missingId;
      }

      id = R.id.qaoDoneOtherOptions;
      CampfireTile otherOptionsTile = ViewBindings.findChildViewById(rootView, id);
      if (otherOptionsTile == null) {
        break missingId;
      }

      id = R.id.qaoDoneScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.qaoDoneTermDepositNextSteps;
      CampfireTile termDepositNextStepsTile = ViewBindings.findChildViewById(rootView, id);
      if (termDepositNextStepsTile == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts give the same object, stored as rootView
      // and coordinatorLayout.
      return new QaoDoneBinding((CoordinatorLayout) rootView, btnContinue, coordinatorLayout,
          headerView, imageView, qaoDoneOpenAnotherOffsetRow, otherOptionsTile, scrollView, termDepositNextStepsTile);
    }
    // The message carries the full resource name of the id that failed, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
