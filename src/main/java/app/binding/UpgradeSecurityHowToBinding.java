/*
 * Binds a layout rooted in a ScrollViewRootView to two MaterialButtons, found under btnNotNow and
 * btnOnlineBanking. inflate builds the tree detached, adds it to the parent only on request, and
 * calls bind. bind finds both buttons, throws naming the first missing id, and casts the root only
 * after both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;

import com.google.android.material.button.MaterialButton;

public final class UpgradeSecurityHowToBinding implements ViewBinding {
  private final ScrollViewRootView rootView;

  public final MaterialButton notNowButton;

  public final MaterialButton onlineBankingButton;

  private UpgradeSecurityHowToBinding(ScrollViewRootView rootView, MaterialButton notNowButton,
      MaterialButton onlineBankingButton) {
    this.rootView = rootView;
    this.notNowButton = notNowButton;
    this.onlineBankingButton = onlineBankingButton;
  }

  @Override
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  public static UpgradeSecurityHowToBinding inflate(LayoutInflater inflater) {
    // A null parent gives no layout params from a container, and attachToParent must be false
    // because there is nothing to add the root to.
    return inflate(inflater, null, false);
  }

  public static UpgradeSecurityHowToBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root; the addView below then needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(au.com.brirenix.mobile.R.layout.activity_upgrade_security_how_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpgradeSecurityHowToBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // btnNotNow is checked before btnOnlineBanking, so when both are missing only btnNotNow
      // appears in the message.
      id = au.com.brirenix.mobile.R.id.btnNotNow;
      MaterialButton notNowButton = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.btnNotNow);
      if (notNowButton == null) {
        break missingId;
      }

      id = au.com.brirenix.mobile.R.id.btnOnlineBanking;
      MaterialButton onlineBankingButton = ViewBindings.findChildViewById(rootView, au.com.brirenix.mobile.R.id.btnOnlineBanking);
      if (onlineBankingButton == null) {
        break missingId;
      }

      // Cast after both lookups, so a root that is not a ScrollViewRootView throws
      // ClassCastException only once both buttons have been found.
      return new UpgradeSecurityHowToBinding((ScrollViewRootView) rootView, notNowButton,
          onlineBankingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
