/*
 * Gives typed access to the view_home_loan_carousel layout. Its LinearLayout root holds a
 * ViewPager2, previous and next MaterialButtons, a LinearLayout of controls and a TextView for the
 * page label. inflate builds the tree without attaching it and hands the root to bind. bind looks
 * up five children and also exposes the root itself as carouselLayout.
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
import androidx.viewpager2.widget.ViewPager2;

import au.com.brirenix.mobile.R;

import com.google.android.material.button.MaterialButton;

public final class HomeLoanCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCarouselNext;

  @NonNull
  public final MaterialButton btnCarouselPrevious;

  /**
   * Always the same object as rootView, because bind fills it from a cast of the root rather than
   * from a lookup.
   */
  @NonNull
  public final LinearLayout carouselLayout;

  @NonNull
  public final ViewPager2 carouselViewPager;

  @NonNull
  public final LinearLayout layoutCarouselControls;

  @NonNull
  public final TextView txtCarouselPageLabel;

  private HomeLoanCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCarouselNext, @NonNull MaterialButton btnCarouselPrevious,
      @NonNull LinearLayout carouselLayout, @NonNull ViewPager2 carouselViewPager,
      @NonNull LinearLayout layoutCarouselControls, @NonNull TextView txtCarouselPageLabel) {
    this.rootView = rootView;
    this.btnCarouselNext = btnCarouselNext;
    this.btnCarouselPrevious = btnCarouselPrevious;
    this.carouselLayout = carouselLayout;
    this.carouselViewPager = carouselViewPager;
    this.layoutCarouselControls = layoutCarouselControls;
    this.txtCarouselPageLabel = txtCarouselPageLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLoanCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeLoanCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned View as the carousel's own root. Attaching is a
    // separate step, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_home_loan_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeLoanCarouselBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block means a child was missing. Control then continues to the
    // throw with id naming that child.
    missingId: {
      id = R.id.btnCarouselNext;
      MaterialButton btnCarouselNext = ViewBindings.findChildViewById(rootView, id);
      if (btnCarouselNext == null) {
        break missingId;
      }

      id = R.id.btnCarouselPrevious;
      MaterialButton btnCarouselPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnCarouselPrevious == null) {
        break missingId;
      }

      // The root cast sits between lookups. If the root is not a LinearLayout and
      // btnCarouselPrevious is missing, the NullPointerException for btnCarouselPrevious is
      // thrown. If both buttons are present, this line throws ClassCastException before
      // carouselViewPager is checked.
      LinearLayout carouselLayout = (LinearLayout) rootView;

      id = R.id.carouselViewPager;
      ViewPager2 carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      id = R.id.layoutCarouselControls;
      LinearLayout layoutCarouselControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarouselControls == null) {
        break missingId;
      }

      id = R.id.txtCarouselPageLabel;
      TextView txtCarouselPageLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtCarouselPageLabel == null) {
        break missingId;
      }

      // This cast repeats the one already done for carouselLayout, so once that one has passed,
      // this one cannot fail.
      return new HomeLoanCarouselBinding((LinearLayout) rootView, btnCarouselNext,
          btnCarouselPrevious, carouselLayout, carouselViewPager, layoutCarouselControls,
          txtCarouselPageLabel);
    }
    // getResourceName resolves the id of the failing lookup into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
