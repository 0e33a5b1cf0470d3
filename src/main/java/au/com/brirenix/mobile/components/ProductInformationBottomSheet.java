/*
 * Offers two product-information options in a bottom sheet. A tap on either records an analytics
 * interaction for that option, then asks the navigator for the current context to dismiss the
 * bottom sheet. Each option's handler is wrapped in DebouncedClickListener.
 */
package au.com.brirenix.mobile.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import au.com.brirenix.mobile.R;

import analytics.AnalyticsTracker;

import app.activity.BaseNavigator;

public class ProductInformationBottomSheet extends BottomSheetDialogFragment {

    private AnalyticsTracker analyticsTracker = AnalyticsTracker.getSharedInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_product_information_fragment, container, false);

        view.findViewById(R.id.savings_accounts_option).setOnClickListener(new DebouncedClickListener(v -> onSavingsAccountClicked(v)));
        view.findViewById(R.id.everyday_accounts_option).setOnClickListener(new DebouncedClickListener(v -> onEverydayAccountClicked(v)));

        return view;
    }

    public static ProductInformationBottomSheet newInstance() {
        return new ProductInformationBottomSheet();
    }

    private void onSavingsAccountClicked(View v){
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_goals_choose_an_account_savings_account_info));
        dismissAfterSelection(v);
    }

    private void onEverydayAccountClicked(View v){
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_goals_choose_an_account_everyday_account_info));
        dismissAfterSelection(v);
    }

    //Handle dismissal using the navigator
    private void dismissAfterSelection(View v){
        // The clicked view is not used; dismissal goes through the navigator obtained from the
        // context rather than this fragment's own dismiss.
        BaseNavigator.obtain(getContext()).dismissBottomSheet();
    }
}
