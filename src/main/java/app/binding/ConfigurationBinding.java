/*
 * Binds the configuration layout to typed fields: three CampfireOutlineTextField inputs, five
 * LinearLayout lists and two CampfireTileLabelRow rows under a CoordinatorLayout root. Either
 * inflate overload inflates the layout and passes its root to bind. bind looks up every child by
 * ID in a fixed order and returns a binding only when all ten are found. The first absent ID stops
 * the lookups and becomes a NullPointerException carrying its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

public final class ConfigurationBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, the ViewBinding method that returns the
   * inflated root.
   */
  private final CoordinatorLayout rootView;

  public final CampfireOutlineTextField featureFilter;

  public final CampfireOutlineTextField vdiName;

  public final LinearLayout listCatalogues;

  public final LinearLayout listEnvironments;

  public final LinearLayout listFeatures;

  public final LinearLayout listLoginServers;

  public final LinearLayout listWebServers;

  public final CampfireOutlineTextField sourceIpField;

  public final CampfireTileLabelRow configIsBbq;

  public final CampfireTileLabelRow configVersion;

  private ConfigurationBinding(CoordinatorLayout rootView,
      CampfireOutlineTextField featureFilter,
      CampfireOutlineTextField vdiName, LinearLayout listCatalogues,
      LinearLayout listEnvironments, LinearLayout listFeatures,
      LinearLayout listLoginServers, LinearLayout listWebServers,
      CampfireOutlineTextField sourceIpField,
      CampfireTileLabelRow configIsBbq, CampfireTileLabelRow configVersion) {
    this.rootView = rootView;
    this.featureFilter = featureFilter;
    this.vdiName = vdiName;
    this.listCatalogues = listCatalogues;
    this.listEnvironments = listEnvironments;
    this.listFeatures = listFeatures;
    this.listLoginServers = listLoginServers;
    this.listWebServers = listWebServers;
    this.sourceIpField = sourceIpField;
    this.configIsBbq = configIsBbq;
    this.configVersion = configVersion;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for use with no parent: the layout is inflated without parent layout params and is
   * never attached, so the null parent never reaches addView.
   */
  public static ConfigurationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ConfigurationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind gets the inflated root itself either way;
    // attaching is done by hand below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfigurationBinding bind(View rootView) {
    // Each missing child view breaks out with its ID for the error below.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and jump straight to the
    // throw, with id still holding the ID that failed.
    missingId: {
      id = R.id.featureFilter;
      CampfireOutlineTextField featureFilter = ViewBindings.findChildViewById(rootView, id);
      if (featureFilter == null) {
        break missingId;
      }

      // The field is vdiName but the layout ID is inputVdiName; the lookup and any error message
      // go by the ID, not the field name.
      id = R.id.inputVdiName;
      CampfireOutlineTextField vdiName = ViewBindings.findChildViewById(rootView, id);
      if (vdiName == null) {
        break missingId;
      }

      id = R.id.listCatalogues;
      LinearLayout listCatalogues = ViewBindings.findChildViewById(rootView, id);
      if (listCatalogues == null) {
        break missingId;
      }

      id = R.id.listEnvironments;
      LinearLayout listEnvironments = ViewBindings.findChildViewById(rootView, id);
      if (listEnvironments == null) {
        break missingId;
      }

      id = R.id.listFeatures;
      LinearLayout listFeatures = ViewBindings.findChildViewById(rootView, id);
      if (listFeatures == null) {
        break missingId;
      }

      id = R.id.listLoginServers;
      LinearLayout listLoginServers = ViewBindings.findChildViewById(rootView, id);
      if (listLoginServers == null) {
        break missingId;
      }

      id = R.id.listWebServers;
      LinearLayout listWebServers = ViewBindings.findChildViewById(rootView, id);
      if (listWebServers == null) {
        break missingId;
      }

      // The ID is spelled sourceIPField while the field is sourceIpField; only the ID matters to
      // the lookup.
      id = R.id.sourceIPField;
      CampfireOutlineTextField sourceIpField = ViewBindings.findChildViewById(rootView, id);
      if (sourceIpField == null) {
        break missingId;
      }

      id = R.id.txtConfigIsBbq;
      CampfireTileLabelRow configIsBbq = ViewBindings.findChildViewById(rootView, id);
      if (configIsBbq == null) {
        break missingId;
      }

      id = R.id.txtConfigVersion;
      CampfireTileLabelRow configVersion = ViewBindings.findChildViewById(rootView, id);
      if (configVersion == null) {
        break missingId;
      }

      // The cast of the root runs only after all ten children were found, and throws
      // ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ConfigurationBinding((CoordinatorLayout) rootView, featureFilter, vdiName,
          listCatalogues, listEnvironments, listFeatures, listLoginServers, listWebServers, sourceIpField, configIsBbq,
          configVersion);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact
    // layout ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
