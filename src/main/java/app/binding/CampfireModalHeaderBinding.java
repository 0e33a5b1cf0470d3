/*
 * Wraps an already-inflated header whose root is a Toolbar and holds direct references to its
 * buttons, labels and inner layout, so callers skip repeated lookups. There is no inflate method,
 * so the tree must exist before bind is called. bind searches the root for each required child in
 * a fixed order. It then casts the root itself for the toolbar field and returns a fully populated
 * binding, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CampfireModalHeaderBinding implements ViewBinding {
  private final Toolbar rootView;

  public final ImageButton btnConfirm;

  public final ImageButton btnNavigate;

  public final ConstraintLayout campfireModalHeader;

  /**
   * Holds the same object as rootView, because bind passes the root for both fields.
   */
  public final Toolbar toolbar;

  public final TextView txtConfirm;

  public final TextView txtNavigate;

  public final TextView txtToolbarSubtitle;

  public final TextView txtToolbarTitle;

  private CampfireModalHeaderBinding(Toolbar rootView, ImageButton btnConfirm,
      ImageButton btnNavigate, ConstraintLayout campfireModalHeader, Toolbar toolbar,
      TextView txtConfirm, TextView txtNavigate, TextView txtToolbarSubtitle,
      TextView txtToolbarTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnNavigate = btnNavigate;
    this.campfireModalHeader = campfireModalHeader;
    this.toolbar = toolbar;
    this.txtConfirm = txtConfirm;
    this.txtNavigate = txtNavigate;
    this.txtToolbarSubtitle = txtToolbarSubtitle;
    this.txtToolbarTitle = txtToolbarTitle;
  }

  @Override
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * Each step stores its resource id in id before searching, so when the labelled block is left,
   * id still holds the one that failed. Children are cast to each local's declared type at
   * assignment, so a child of the wrong class throws ClassCastException rather than breaking out.
   */
  public static CampfireModalHeaderBinding bind(View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      ImageButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnNavigate;
      ImageButton btnNavigate = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigate == null) {
        break missingId;
      }

      id = R.id.campfireModalHeader;
      ConstraintLayout campfireModalHeader = ViewBindings.findChildViewById(rootView, id);
      if (campfireModalHeader == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root that is not a Toolbar throws ClassCastException
      // here. That only happens once btnConfirm, btnNavigate and campfireModalHeader have all been
      // found.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.txtConfirm;
      TextView txtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirm == null) {
        break missingId;
      }

      id = R.id.txtNavigate;
      TextView txtNavigate = ViewBindings.findChildViewById(rootView, id);
      if (txtNavigate == null) {
        break missingId;
      }

      id = R.id.txtToolbarSubtitle;
      TextView txtToolbarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.txtToolbarTitle;
      TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      return new CampfireModalHeaderBinding((Toolbar) rootView, btnConfirm, btnNavigate,
          campfireModalHeader, toolbar, txtConfirm, txtNavigate, txtToolbarSubtitle,
          txtToolbarTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // resource name, so the message names the layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
