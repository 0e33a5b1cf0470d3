/*
 * Binds the upgrade-security information layout. inflate builds it from
 * R.layout.activity_upgrade_security_information, and bind looks up three MaterialButtons, a tile
 * row and a page header beneath the ScrollViewRootView root. A binding is built only when all five
 * are found. Otherwise bind throws naming the first missing id, checked in the order
 * btnFindOutMore, btnNotNow, btnUpgradeSecurity, mandateUpgradeSecurityInfo,
 * upgradeSecurityInformationPageHeader.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.roots.ScrollViewRootView;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

import com.google.android.material.button.MaterialButton;

public final class UpgradeSecurityInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollViewRootView rootView;

  @NonNull
  public final MaterialButton btnFindOutMore;

  @NonNull
  public final MaterialButton btnNotNow;

  @NonNull
  public final MaterialButton btnUpgradeSecurity;

  @NonNull
  public final CampfireTileRow securityInfoRow;

  @NonNull
  public final CampfirePageHeader pageHeader;

  private UpgradeSecurityInformationBinding(@NonNull ScrollViewRootView rootView,
      @NonNull MaterialButton btnFindOutMore, @NonNull MaterialButton btnNotNow,
      @NonNull MaterialButton btnUpgradeSecurity, @NonNull CampfireTileRow securityInfoRow,
      @NonNull CampfirePageHeader pageHeader) {
    this.rootView = rootView;
    this.btnFindOutMore = btnFindOutMore;
    this.btnNotNow = btnNotNow;
    this.btnUpgradeSecurity = btnUpgradeSecurity;
    this.securityInfoRow = securityInfoRow;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public ScrollViewRootView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attachment; the result's root stays unattached
   * until the caller adds it.
   */
  @NonNull
  public static UpgradeSecurityInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeSecurityInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means root is the inflated ScrollViewRootView, not parent, so bind receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_upgrade_security_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeSecurityInformationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three buttons share one type, so only these ids keep them apart; each field is named
      // after its id.
      id = R.id.btnFindOutMore;
      MaterialButton btnFindOutMore = ViewBindings.findChildViewById(rootView, id);
      if (btnFindOutMore == null) {
        break missingId;
      }

      id = R.id.btnNotNow;
      MaterialButton btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btnUpgradeSecurity;
      MaterialButton btnUpgradeSecurity = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgradeSecurity == null) {
        break missingId;
      }

      id = R.id.mandateUpgradeSecurityInfo;
      CampfireTileRow securityInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (securityInfoRow == null) {
        break missingId;
      }

      id = R.id.upgradeSecurityInformationPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of another type fails here
      // rather than with the missing-view message.
      return new UpgradeSecurityInformationBinding((ScrollViewRootView) rootView, btnFindOutMore,
          btnNotNow, btnUpgradeSecurity, securityInfoRow, pageHeader);
    }
    // id still holds the id whose lookup came back null, so the thrown message points at that one
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
