/*
 * Binds the views of one account-selection cell. inflate builds the cell's view tree and passes
 * its root to bind. bind finds an icon, a checkbox, a border view and two text views by id, then
 * stores them in final fields next to the ConstraintLayout root. Every lookup runs once, inside
 * bind. Callers then read the widgets straight from the public fields, and bind throws rather than
 * return a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountSelectCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProductImage imgSelectAccountCellIcon;

  @NonNull
  public final CheckBox selectAccountCellCheckbox;

  /**
   * Comes from the id txtSelectAccountCellBorder and is held as a plain View, so only View methods
   * can be called on it without a cast.
   */
  @NonNull
  public final View border;

  @NonNull
  public final TextView txtSelectAccountCellName;

  @NonNull
  public final TextView txtSelectAccountCellNumber;

  private AccountSelectCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProductImage imgSelectAccountCellIcon, @NonNull CheckBox selectAccountCellCheckbox, @NonNull View border,
      @NonNull TextView txtSelectAccountCellName, @NonNull TextView txtSelectAccountCellNumber) {
    this.rootView = rootView;
    this.imgSelectAccountCellIcon = imgSelectAccountCellIcon;
    this.selectAccountCellCheckbox = selectAccountCellCheckbox;
    this.border = border;
    this.txtSelectAccountCellName = txtSelectAccountCellName;
    this.txtSelectAccountCellNumber = txtSelectAccountCellNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSelectCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSelectCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root, which bind
    // needs; parent only supplies layout params. Attaching happens by hand below, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.cell_account_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSelectCellBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the throw after it can read the id of whichever
    // lookup broke out.
    int id;
    missingId: {
      id = R.id.imgSelectAccountCellIcon;
      // The generic lookup is cast to the variable's type at this assignment, so a view of another
      // type under this id throws ClassCastException here rather than being reported as missing.
      ProductImage imgSelectAccountCellIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectAccountCellIcon == null) {
        break missingId;
      }

      id = R.id.selectAccountCellCheckbox;
      CheckBox selectAccountCellCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectAccountCellCheckbox == null) {
        break missingId;
      }

      id = R.id.txtSelectAccountCellBorder;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.txtSelectAccountCellName;
      TextView txtSelectAccountCellName = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAccountCellName == null) {
        break missingId;
      }

      id = R.id.txtSelectAccountCellNumber;
      TextView txtSelectAccountCellNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAccountCellNumber == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException, not the missing-view message.
      return new AccountSelectCellBinding((ConstraintLayout) rootView, imgSelectAccountCellIcon, selectAccountCellCheckbox,
          border, txtSelectAccountCellName, txtSelectAccountCellNumber);
    }
    // Reached only through a break. Lookups stop at the first gap, so the message names one id, in
    // package:id/entry form, e.g. ending id/txtSelectAccountCellName when that is the first one
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
