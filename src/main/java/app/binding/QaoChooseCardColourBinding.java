package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireListTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireModalPageHeader;

import com.google.android.material.button.MaterialButton;

/**
 * (onboarding part) The binding of fragment_qao_choose_card_colour: the colour list, the card
 * preview and the continue button.
 */
public final class QaoChooseCardColourBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView cardColourPreview;

  @NonNull
  public final CampfireModalPageHeader cardColourHeading;

  @NonNull
  public final CampfireListTile cardColourListView;

  private QaoChooseCardColourBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull ImageView cardColourPreview,
      @NonNull CampfireModalPageHeader cardColourHeading,
      @NonNull CampfireListTile cardColourListView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.cardColourPreview = cardColourPreview;
    this.cardColourHeading = cardColourHeading;
    this.cardColourListView = cardColourListView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaoChooseCardColourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_qao_choose_card_colour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaoChooseCardColourBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnQaoChooseCardColourContinue;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.imgQaoCardColourPreview;
      ImageView cardColourPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardColourPreview == null) {
        break missingId;
      }

      id = R.id.qaoChooseCardColourHeading;
      CampfireModalPageHeader cardColourHeading = ViewBindings.findChildViewById(rootView, id);
      if (cardColourHeading == null) {
        break missingId;
      }

      id = R.id.qaoChooseCardColourListView;
      CampfireListTile cardColourListView = ViewBindings.findChildViewById(rootView, id);
      if (cardColourListView == null) {
        break missingId;
      }

      return new QaoChooseCardColourBinding((CoordinatorLayout) rootView, continueButton,
          cardColourPreview, cardColourHeading, cardColourListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
