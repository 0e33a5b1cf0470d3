/*
 * Binds a layout whose CoordinatorLayout root has twenty-three required descendants. They include
 * a ConstraintLayout, ConstraintLayout barriers and guidelines, LinearLayout containers, logo
 * views, a progress bar, and plain and expandable text views. The inflate overloads build the tree
 * and defer to bind, which resolves every descendant by ID before constructing anything. Lookups
 * run in case-sensitive alphabetical order of resource name, but the constructor takes its
 * arguments in a different order, so the two lists must be matched by name, not by position. A
 * missing descendant yields a NullPointerException naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.ExpandableTextView;

public final class MerchantDetailBinding implements ViewBinding {
  /**
   * The CoordinatorLayout root. It is cast from the bound view only at construction, after all
   * twenty-three lookups have passed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Barrier and Guideline are ConstraintLayout helpers, but they are bound like any widget, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierMerchantDetailButtonsBottom;

  @NonNull
  public final Barrier barrierMerchantDetailButtonsTop;

  /**
   * Typed LinearLayout, so each of these three entries must be a LinearLayout in the layout. Any
   * other class with this ID makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout btnMerchantDetailEmail;

  @NonNull
  public final LinearLayout btnMerchantDetailPhone;

  @NonNull
  public final LinearLayout btnMerchantDetailWebsite;

  @NonNull
  public final RelativeLayout containerMerchantDetailLogo;

  /**
   * One of two fields typed plain View, so the lookup's assignment accepts any widget class
   * carrying this ID and only its absence makes bind fail.
   */
  @NonNull
  public final View merchantDetailButtonBarrierLeft;

  @NonNull
  public final View merchantDetailButtonBarrierRight;

  @NonNull
  public final ConstraintLayout merchantDetailConstraint;

  /**
   * Typed LinearLayout like the three entries above. bind requires both this container and the
   * progress bar below, so both IDs must stay in the layout.
   */
  @NonNull
  public final LinearLayout merchantDetailMapContainer;

  @NonNull
  public final ProgressBar merchantDetailMapProgress;

  @NonNull
  public final TextView txtMerchantDetailAddress;

  /**
   * Typed to ExpandableTextView from the components package, so a plain TextView with this ID in
   * the layout would throw ClassCastException in bind.
   */
  @NonNull
  public final ExpandableTextView txtMerchantDetailAka;

  @NonNull
  public final TextView txtMerchantDetailCategory;

  @NonNull
  public final ExpandableTextView txtMerchantDetailDescription;

  @NonNull
  public final TextView txtMerchantDetailLogo;

  @NonNull
  public final TextView txtMerchantDetailName;

  /**
   * This ID and the next use the Details spelling, and R.id references and error messages use it
   * exactly.
   */
  @NonNull
  public final TextView txtMerchantDetailsDispute;

  @NonNull
  public final TextView txtMerchantDetailsLwc;

  @NonNull
  public final Guideline guidelineMerchantLeft;

  @NonNull
  public final Guideline guidelineMerchantRight;

  @NonNull
  public final ImageView imgMerchantDetailLogo;

  @NonNull
  public final CardView imgMerchantDetailLogoCircle;

  /**
   * Twenty-three views are passed by position, including six TextView and four LinearLayout
   * parameters. A swapped argument of matching type compiles and silently puts a view in the wrong
   * field, so keep this order in step with the call in bind.
   */
  private MerchantDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Barrier barrierMerchantDetailButtonsBottom,
      @NonNull Barrier barrierMerchantDetailButtonsTop,
      @NonNull LinearLayout btnMerchantDetailEmail, @NonNull LinearLayout btnMerchantDetailPhone,
      @NonNull LinearLayout btnMerchantDetailWebsite, @NonNull RelativeLayout containerMerchantDetailLogo,
      @NonNull View merchantDetailButtonBarrierLeft, @NonNull View merchantDetailButtonBarrierRight,
      @NonNull ConstraintLayout merchantDetailConstraint,
      @NonNull LinearLayout merchantDetailMapContainer, @NonNull ProgressBar merchantDetailMapProgress,
      @NonNull TextView txtMerchantDetailAddress, @NonNull ExpandableTextView txtMerchantDetailAka,
      @NonNull TextView txtMerchantDetailCategory,
      @NonNull ExpandableTextView txtMerchantDetailDescription,
      @NonNull TextView txtMerchantDetailLogo, @NonNull TextView txtMerchantDetailName,
      @NonNull TextView txtMerchantDetailsDispute, @NonNull TextView txtMerchantDetailsLwc,
      @NonNull Guideline guidelineMerchantLeft, @NonNull Guideline guidelineMerchantRight,
      @NonNull ImageView imgMerchantDetailLogo, @NonNull CardView imgMerchantDetailLogoCircle) {
    this.rootView = rootView;
    this.barrierMerchantDetailButtonsBottom = barrierMerchantDetailButtonsBottom;
    this.barrierMerchantDetailButtonsTop = barrierMerchantDetailButtonsTop;
    this.btnMerchantDetailEmail = btnMerchantDetailEmail;
    this.btnMerchantDetailPhone = btnMerchantDetailPhone;
    this.btnMerchantDetailWebsite = btnMerchantDetailWebsite;
    this.containerMerchantDetailLogo = containerMerchantDetailLogo;
    this.merchantDetailButtonBarrierLeft = merchantDetailButtonBarrierLeft;
    this.merchantDetailButtonBarrierRight = merchantDetailButtonBarrierRight;
    this.merchantDetailConstraint = merchantDetailConstraint;
    this.merchantDetailMapContainer = merchantDetailMapContainer;
    this.merchantDetailMapProgress = merchantDetailMapProgress;
    this.txtMerchantDetailAddress = txtMerchantDetailAddress;
    this.txtMerchantDetailAka = txtMerchantDetailAka;
    this.txtMerchantDetailCategory = txtMerchantDetailCategory;
    this.txtMerchantDetailDescription = txtMerchantDetailDescription;
    this.txtMerchantDetailLogo = txtMerchantDetailLogo;
    this.txtMerchantDetailName = txtMerchantDetailName;
    this.txtMerchantDetailsDispute = txtMerchantDetailsDispute;
    this.txtMerchantDetailsLwc = txtMerchantDetailsLwc;
    this.guidelineMerchantLeft = guidelineMerchantLeft;
    this.guidelineMerchantRight = guidelineMerchantRight;
    this.imgMerchantDetailLogo = imgMerchantDetailLogo;
    this.imgMerchantDetailLogoCircle = imgMerchantDetailLogoCircle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MerchantDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent. The root's layout_ attributes get no container to build params
    // from, and the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MerchantDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. If attachToParent is true, the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_merchant_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MerchantDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // id is assigned before each lookup, so the break leaves it on the failing view. For example,
    // with both guidelineMerchantLeft and txtMerchantDetailName absent, the message names
    // guidelineMerchantLeft, whose check runs seventh.
    missingId: {
      id = R.id.barrierMerchantDetailButtonsBottom;
      Barrier barrierMerchantDetailButtonsBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierMerchantDetailButtonsBottom == null) {
        break missingId;
      }

      id = R.id.barrierMerchantDetailButtonsTop;
      Barrier barrierMerchantDetailButtonsTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierMerchantDetailButtonsTop == null) {
        break missingId;
      }

      id = R.id.btnMerchantDetailEmail;
      LinearLayout btnMerchantDetailEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnMerchantDetailEmail == null) {
        break missingId;
      }

      id = R.id.btnMerchantDetailPhone;
      LinearLayout btnMerchantDetailPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnMerchantDetailPhone == null) {
        break missingId;
      }

      id = R.id.btnMerchantDetailWebsite;
      LinearLayout btnMerchantDetailWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnMerchantDetailWebsite == null) {
        break missingId;
      }

      id = R.id.containerMerchantDetailLogo;
      RelativeLayout containerMerchantDetailLogo = ViewBindings.findChildViewById(rootView, id);
      if (containerMerchantDetailLogo == null) {
        break missingId;
      }

      // Looked up here in alphabetical position, although the constructor takes the guidelines
      // after the text views.
      id = R.id.guidelineMerchantLeft;
      Guideline guidelineMerchantLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMerchantLeft == null) {
        break missingId;
      }

      id = R.id.guidelineMerchantRight;
      Guideline guidelineMerchantRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMerchantRight == null) {
        break missingId;
      }

      // Both logo image views are resolved here, ahead of the merchantDetail views, although they
      // are the last constructor arguments.
      id = R.id.imgMerchantDetailLogo;
      ImageView imgMerchantDetailLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgMerchantDetailLogo == null) {
        break missingId;
      }

      id = R.id.imgMerchantDetailLogoCircle;
      CardView imgMerchantDetailLogoCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgMerchantDetailLogoCircle == null) {
        break missingId;
      }

      id = R.id.merchantDetailButtonBarrierLeft;
      View merchantDetailButtonBarrierLeft = ViewBindings.findChildViewById(rootView, id);
      if (merchantDetailButtonBarrierLeft == null) {
        break missingId;
      }

      id = R.id.merchantDetailButtonBarrierRight;
      View merchantDetailButtonBarrierRight = ViewBindings.findChildViewById(rootView, id);
      if (merchantDetailButtonBarrierRight == null) {
        break missingId;
      }

      id = R.id.merchantDetailConstraint;
      // This ConstraintLayout is found by ID among the root's descendants, so it is a separate
      // view from the CoordinatorLayout root.
      ConstraintLayout merchantDetailConstraint = ViewBindings.findChildViewById(rootView, id);
      if (merchantDetailConstraint == null) {
        break missingId;
      }

      id = R.id.merchantDetailMapContainer;
      LinearLayout merchantDetailMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (merchantDetailMapContainer == null) {
        break missingId;
      }

      id = R.id.merchantDetailMapProgress;
      ProgressBar merchantDetailMapProgress = ViewBindings.findChildViewById(rootView, id);
      if (merchantDetailMapProgress == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailAddress;
      TextView txtMerchantDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailAddress == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailAka;
      ExpandableTextView txtMerchantDetailAka = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailAka == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailCategory;
      TextView txtMerchantDetailCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailCategory == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailDescription;
      ExpandableTextView txtMerchantDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailDescription == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailLogo;
      TextView txtMerchantDetailLogo = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailLogo == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailName;
      TextView txtMerchantDetailName = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailName == null) {
        break missingId;
      }

      id = R.id.txtMerchantDetailsDispute;
      TextView txtMerchantDetailsDispute = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailsDispute == null) {
        break missingId;
      }

      // This is the last of the twenty-three lookups, so reaching the constructor means every
      // required view was found.
      id = R.id.txtMerchantDetailsLwc;
      TextView txtMerchantDetailsLwc = ViewBindings.findChildViewById(rootView, id);
      if (txtMerchantDetailsLwc == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, not the lookup order above: the guidelines and
      // logo images move to the end.
      return new MerchantDetailBinding((CoordinatorLayout) rootView,
          barrierMerchantDetailButtonsBottom, barrierMerchantDetailButtonsTop, btnMerchantDetailEmail,
          btnMerchantDetailPhone, btnMerchantDetailWebsite, containerMerchantDetailLogo,
          merchantDetailButtonBarrierLeft, merchantDetailButtonBarrierRight,
          merchantDetailConstraint, merchantDetailMapContainer, merchantDetailMapProgress,
          txtMerchantDetailAddress, txtMerchantDetailAka, txtMerchantDetailCategory,
          txtMerchantDetailDescription, txtMerchantDetailLogo, txtMerchantDetailName,
          txtMerchantDetailsDispute, txtMerchantDetailsLwc,
          guidelineMerchantLeft, guidelineMerchantRight, imgMerchantDetailLogo,
          imgMerchantDetailLogoCircle);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in something
    // like id/txtMerchantDetailsLwc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
