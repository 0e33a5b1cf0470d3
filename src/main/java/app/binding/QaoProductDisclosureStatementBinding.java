/*
 * Binds the fragment_qao_product_disclosure_statement layout, exposing its CoordinatorLayout root
 * both through getRoot and as the layout field, alongside a header and a RecyclerView. inflate
 * creates the tree and passes it to bind. bind casts the root first, then looks up the two
 * children and throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

public final class QaoProductDisclosureStatementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final CampfireModalPageHeader qaoProductDisclosureStatementHeader;

  @NonNull
  public final RecyclerView qaoProductDisclosureStatementList;

  private QaoProductDisclosureStatementBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout layout,
      @NonNull CampfireModalPageHeader qaoProductDisclosureStatementHeader,
      @NonNull RecyclerView qaoProductDisclosureStatementList) {
    this.rootView = rootView;
    this.layout = layout;
    this.qaoProductDisclosureStatementHeader = qaoProductDisclosureStatementHeader;
    this.qaoProductDisclosureStatementList = qaoProductDisclosureStatementList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoProductDisclosureStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root rather than parent, which
    // keeps the cast in bind valid.
    View root = inflater.inflate(R.layout.fragment_qao_product_disclosure_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoProductDisclosureStatementBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, because findChildViewById searches only below rootView. A root of
      // another type throws ClassCastException here, so no missing-view message is built.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.qaoProductDisclosureStatementHeader;
      CampfireModalPageHeader qaoProductDisclosureStatementHeader = ViewBindings.findChildViewById(rootView, id);
      if (qaoProductDisclosureStatementHeader == null) {
        break missingId;
      }

      // If the header was found but this list is absent, id is
      // R.id.qaoProductDisclosureStatementList at the break, and the message names that entry.
      id = R.id.qaoProductDisclosureStatementList;
      RecyclerView qaoProductDisclosureStatementList = ViewBindings.findChildViewById(rootView, id);
      if (qaoProductDisclosureStatementList == null) {
        break missingId;
      }

      // rootView is cast again here and gives the same object as layout, so both fields refer to
      // one view.
      return new QaoProductDisclosureStatementBinding((CoordinatorLayout) rootView, layout, qaoProductDisclosureStatementHeader, qaoProductDisclosureStatementList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
