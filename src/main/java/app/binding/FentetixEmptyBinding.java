/*
 * Binds an empty-state cell from R.layout.cell_fentetix_empty: a LinearLayout root with two title
 * and bullet-list pairs. bind resolves all four children in order or throws, naming the first id
 * that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.core.views.BulletListView;

public final class FentetixEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.statementListBusEmptyTitle. Most field names here differ from their ids, and
   * error messages report the ids, not the fields.
   */
  @NonNull
  public final TextView busEmptyTitle;

  @NonNull
  public final BulletListView emptyBulletList;

  @NonNull
  public final TextView emptyTitle;

  /**
   * Unlike the other three fields, this one keeps its full id name,
   * R.id.statementListIncBusEmptyBulletList.
   */
  @NonNull
  public final BulletListView statementListIncBusEmptyBulletList;

  private FentetixEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView busEmptyTitle, @NonNull BulletListView emptyBulletList,
      @NonNull TextView emptyTitle, @NonNull BulletListView statementListIncBusEmptyBulletList) {
    this.rootView = rootView;
    this.busEmptyTitle = busEmptyTitle;
    this.emptyBulletList = emptyBulletList;
    this.emptyTitle = emptyTitle;
    this.statementListIncBusEmptyBulletList = statementListIncBusEmptyBulletList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches. The root is added to parent only when attachToParent is true, and
   * then parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static FentetixEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_fentetix_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FentetixEmptyBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can name the view that failed. For example, a
    // missing statementListEmptyTitle leaves id at that value, after the two earlier views were
    // found and before the last one is tried.
    int id;
    missingId: {
      id = R.id.statementListBusEmptyTitle;
      TextView busEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (busEmptyTitle == null) {
        break missingId;
      }

      id = R.id.statementListEmptyBulletList;
      BulletListView emptyBulletList = ViewBindings.findChildViewById(rootView, id);
      if (emptyBulletList == null) {
        break missingId;
      }

      id = R.id.statementListEmptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.statementListIncBusEmptyBulletList;
      BulletListView statementListIncBusEmptyBulletList = ViewBindings.findChildViewById(rootView, id);
      if (statementListIncBusEmptyBulletList == null) {
        break missingId;
      }

      // Casts the root, so a root that is not a LinearLayout throws ClassCastException here
      // instead of the missing-view error.
      return new FentetixEmptyBinding((LinearLayout) rootView, busEmptyTitle, emptyBulletList,
          emptyTitle, statementListIncBusEmptyBulletList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
