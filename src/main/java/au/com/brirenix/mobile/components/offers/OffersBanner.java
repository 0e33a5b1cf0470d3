/*
 * Shows one tappable row that opens the offers screen. onCreateView supplies the header layout and
 * keeps it in headerView; onActivityCreated, which the fragment lifecycle runs afterwards, finds
 * the tile row in that view, fills its title, subtitle, icon and chevron, and wires its click to
 * openOffers.
 */
package au.com.brirenix.mobile.components.offers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.activity.offers.OffersActivity;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;

public class OffersBanner extends Fragment {
   private void openOffers(View v) {
      // FLAG_ACTIVITY_CLEAR_TOP reuses an offers activity already in the task by closing those
      // above it, instead of stacking a second one.
      Intent intent = new Intent(getActivity(), OffersActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
   }

   @Override
   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      CampfireTileContentRow row = headerView.findViewById(R.id.accountsHeaderTile);
      row.setTitle(getString(R.string.offers_account_list_callout_title));
      row.setSubtitle(getString(R.string.offers_account_list_callout_subtitle));
      row.setIconId(R.drawable.ic_product_credit_card);
      row.setAccessory(CampfireTileAccessoryType.CHEVRON);
      row.setOnClickListener(this::openOffers);
   }

   protected View headerView;

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
      // Fragment's default returns null unless a layout was given to its constructor, so the
      // header layout is inflated as the fallback.
      headerView = super.onCreateView(inflater, container, savedInstanceState);
      if (null == headerView) {
         headerView = inflater.inflate(R.layout.account_list_header, container, false);
      }
      return headerView;
   }
}
