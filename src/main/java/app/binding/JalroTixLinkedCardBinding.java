/*
 * Binds a LinearLayout-rooted layout and exposes three of its children, a CampfireTile, a
 * CampfireTileHeaderRow and a CampfireTileRow, as typed fields. inflate creates the view tree and
 * delegates to bind. bind finds the three views by id in order and throws a NullPointerException
 * naming the first one that is absent. Only a fully resolved set reaches the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class JalroTixLinkedCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CampfireTileRow linkedCardRow;

  @NonNull
  public final CampfireTile linkedCards;

  @NonNull
  public final CampfireTileHeaderRow linkedCardsHeader;

  private JalroTixLinkedCardBinding(@NonNull LinearLayout rootView,
      @NonNull CampfireTileRow linkedCardRow, @NonNull CampfireTile linkedCards,
      @NonNull CampfireTileHeaderRow linkedCardsHeader) {
    this.rootView = rootView;
    this.linkedCardRow = linkedCardRow;
    this.linkedCards = linkedCards;
    this.linkedCardsHeader = linkedCardsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JalroTixLinkedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached from parent and attached afterwards only on request, so a true
    // attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_card_connections_linked_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JalroTixLinkedCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.jalroTixLinkedCardRow;
      CampfireTileRow linkedCardRow = ViewBindings.findChildViewById(rootView, id);
      if (linkedCardRow == null) {
        break missingId;
      }

      id = R.id.jalroTixLinkedCards;
      CampfireTile linkedCards = ViewBindings.findChildViewById(rootView, id);
      if (linkedCards == null) {
        break missingId;
      }

      id = R.id.jalroTixLinkedCardsHeader;
      CampfireTileHeaderRow linkedCardsHeader = ViewBindings.findChildViewById(rootView, id);
      if (linkedCardsHeader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a different root type throws
      // ClassCastException here rather than the missing-view error.
      return new JalroTixLinkedCardBinding((LinearLayout) rootView, linkedCardRow,
          linkedCards, linkedCardsHeader);
    }
    // id is the last one assigned before the break: for example, it is the header row's id when
    // only the header row is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
