/*
 * Inflates fragment_fentetix_account and binds its CoordinatorLayout root plus two LinearLayout
 * descendants found by id. bind returns a binding only when both are present; otherwise it throws,
 * naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

/**
 * Both fields are final and non-null by construction, since the private constructor runs only
 * after both lookups in bind succeed.
 */
public final class FenteTixAccountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout statementList;

  @NonNull
  public final LinearLayout paddedLayout;

  private FenteTixAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout statementList, @NonNull LinearLayout paddedLayout) {
    this.rootView = rootView;
    this.statementList = statementList;
    this.paddedLayout = paddedLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenteTixAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view at this layout's root; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_fentetix_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenteTixAccountBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.eStatementListContainer;
      // statementList is resolved from eStatementListContainer; the field and id names differ, so
      // look for the view in the layout by the id, not by the field name.
      LinearLayout statementList = ViewBindings.findChildViewById(rootView, id);
      if (statementList == null) {
        break missingId;
      }

      id = R.id.fragmentFenteTixAccountPaddedLayout;
      LinearLayout paddedLayout = ViewBindings.findChildViewById(rootView, id);
      if (paddedLayout == null) {
        break missingId;
      }

      return new FenteTixAccountBinding((CoordinatorLayout) rootView, statementList,
          paddedLayout);
    }
    // Only two cases reach here: statementList is missing, which reports eStatementListContainer,
    // or it was found but paddedLayout is missing, which reports
    // fragmentFenteTixAccountPaddedLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
