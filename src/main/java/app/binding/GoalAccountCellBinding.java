/*
 * Binds one account cell whose root LinearLayout holds a product image and four text views. Unlike
 * the other fields, layout is not looked up by ID: bind takes it straight from the root, so layout
 * and getRoot return the same view. Both inflate overloads end in bind, which requires the five
 * children and throws NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.images.ProductImage;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GoalAccountCellBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Always the same instance as getRoot(), so changes made through either one affect a single
   * view.
   */
  public final LinearLayout layout;

  public final ProductImage imgProduct;

  public final TextView txtAccountBalance;

  public final TextView txtAccountName;

  public final TextView txtCustomerReferenceNumber;

  public final TextView txtProductDescription;

  private GoalAccountCellBinding(LinearLayout rootView, LinearLayout layout, ProductImage imgProduct,
      TextView txtAccountBalance, TextView txtAccountName, TextView txtCustomerReferenceNumber,
      TextView txtProductDescription) {
    this.rootView = rootView;
    this.layout = layout;
    this.imgProduct = imgProduct;
    this.txtAccountBalance = txtAccountBalance;
    this.txtAccountName = txtAccountName;
    this.txtCustomerReferenceNumber = txtCustomerReferenceNumber;
    this.txtProductDescription = txtProductDescription;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached cell with no layout params derived from a parent; the caller has to attach
   * it.
   */
  public static GoalAccountCellBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GoalAccountCellBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.goal_account_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView runs before any lookup, so a root that is not a LinearLayout throws
   * ClassCastException even when every child is present.
   */
  public static GoalAccountCellBinding bind(View rootView) {
    // The root view itself is also exposed as a field.
    LinearLayout layout = (LinearLayout) rootView;

    // Child lookups start only after the root cast. The order image, balance, name, reference
    // number, description decides which ID a failure reports.
    ProductImage imgProduct = ViewBindings.findChildViewById(rootView, R.id.imgProduct);
    if (imgProduct == null) {
      String missingId = rootView.getResources().getResourceName(R.id.imgProduct);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtAccountBalance = ViewBindings.findChildViewById(rootView, R.id.txtAccountBalance);
    if (txtAccountBalance == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtAccountBalance);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtAccountName = ViewBindings.findChildViewById(rootView, R.id.txtAccountName);
    if (txtAccountName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtAccountName);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtCustomerReferenceNumber = ViewBindings.findChildViewById(rootView, R.id.txtCustomerReferenceNumber);
    if (txtCustomerReferenceNumber == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtCustomerReferenceNumber);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    TextView txtProductDescription = ViewBindings.findChildViewById(rootView, R.id.txtProductDescription);
    if (txtProductDescription == null) {
      String missingId = rootView.getResources().getResourceName(R.id.txtProductDescription);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast again here, and this cast cannot fail because the same cast already
    // succeeded above. The same view is passed for both rootView and layout.
    return new GoalAccountCellBinding((LinearLayout) rootView, layout, imgProduct, txtAccountBalance,
        txtAccountName, txtCustomerReferenceNumber, txtProductDescription);
  }
}
