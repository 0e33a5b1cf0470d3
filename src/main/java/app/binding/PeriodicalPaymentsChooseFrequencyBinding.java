/*
 * Builds a typed holder for the periodical payments choose-frequency screen. inflate creates the
 * tree, and bind finds the page header, the options tile and its weekly, fortnightly and monthly
 * label rows under a NestedScrollView root. The root is cast to scrollView before any lookup, so
 * scrollView and rootView are one object. Any missing child stops bind with a NullPointerException
 * naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

public final class PeriodicalPaymentsChooseFrequencyBinding implements ViewBinding {
    private final NestedScrollView rootView;

    public final CampfirePageHeader fragmentPeriodicalPaymentsChooseFrequencyHeaders;

    public final CampfireTileLabelRow periodicalPaymentsFortnightlyFrequencyTileRow;

    public final CampfireTileLabelRow periodicalPaymentsMonthlyFrequencyTileRow;

    public final CampfireTile periodicalPaymentsChooseFrequencyOptionsTile;

    public final CampfireTileLabelRow periodicalPaymentsWeeklyFrequencyTileRow;

    public final NestedScrollView scrollView;

    private PeriodicalPaymentsChooseFrequencyBinding(NestedScrollView rootView,
            CampfirePageHeader fragmentPeriodicalPaymentsChooseFrequencyHeaders,
            CampfireTileLabelRow periodicalPaymentsFortnightlyFrequencyTileRow,
            CampfireTileLabelRow periodicalPaymentsMonthlyFrequencyTileRow,
            CampfireTile periodicalPaymentsChooseFrequencyOptionsTile,
            CampfireTileLabelRow periodicalPaymentsWeeklyFrequencyTileRow,
            NestedScrollView scrollView) {
        this.rootView = rootView;
        this.fragmentPeriodicalPaymentsChooseFrequencyHeaders = fragmentPeriodicalPaymentsChooseFrequencyHeaders;
        this.periodicalPaymentsFortnightlyFrequencyTileRow = periodicalPaymentsFortnightlyFrequencyTileRow;
        this.periodicalPaymentsMonthlyFrequencyTileRow = periodicalPaymentsMonthlyFrequencyTileRow;
        this.periodicalPaymentsChooseFrequencyOptionsTile = periodicalPaymentsChooseFrequencyOptionsTile;
        this.periodicalPaymentsWeeklyFrequencyTileRow = periodicalPaymentsWeeklyFrequencyTileRow;
        this.scrollView = scrollView;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static PeriodicalPaymentsChooseFrequencyBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. The manual addView below keeps
        // bind working on the layout root, and attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.fragment_periodical_payments_choose_frequency, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PeriodicalPaymentsChooseFrequencyBinding bind(View rootView) {
        // This cast runs before any lookup, so a root that is not a NestedScrollView throws
        // ClassCastException even when child views are also missing. scrollView is not found by
        // id.
        NestedScrollView scrollView = (NestedScrollView) rootView;

        // Breaks out with id set to the first missing view.
        int id;
        missingId: {
            id = R.id.fragmentPeriodicalPaymentsChooseFrequencyHeaders;
            CampfirePageHeader fragmentPeriodicalPaymentsChooseFrequencyHeaders = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPeriodicalPaymentsChooseFrequencyHeaders == null) {
                break missingId;
            }

            // The options tile is checked before its rows, and the rows in fortnightly, monthly,
            // weekly order. So if the tile and the weekly row are both missing, the message names
            // periodicalPaymentsChooseFrequencyOptionsTile.
            id = R.id.periodicalPaymentsChooseFrequencyOptionsTile;
            CampfireTile periodicalPaymentsChooseFrequencyOptionsTile = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsChooseFrequencyOptionsTile == null) {
                break missingId;
            }

            // Each row is a separate required view; if only the monthly row is missing, id is left
            // at R.id.periodicalPaymentsMonthlyFrequencyTileRow.
            id = R.id.periodicalPaymentsFortnightlyFrequencyTileRow;
            CampfireTileLabelRow periodicalPaymentsFortnightlyFrequencyTileRow = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsFortnightlyFrequencyTileRow == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsMonthlyFrequencyTileRow;
            CampfireTileLabelRow periodicalPaymentsMonthlyFrequencyTileRow = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsMonthlyFrequencyTileRow == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsWeeklyFrequencyTileRow;
            CampfireTileLabelRow periodicalPaymentsWeeklyFrequencyTileRow = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsWeeklyFrequencyTileRow == null) {
                break missingId;
            }

            // The constructor wants the fortnightly and monthly rows before the options tile, then
            // the weekly row, then scrollView. The cast root is passed twice, as rootView and as
            // scrollView.
            return new PeriodicalPaymentsChooseFrequencyBinding((NestedScrollView) rootView,
                    fragmentPeriodicalPaymentsChooseFrequencyHeaders,
                    periodicalPaymentsFortnightlyFrequencyTileRow,
                    periodicalPaymentsMonthlyFrequencyTileRow,
                    periodicalPaymentsChooseFrequencyOptionsTile,
                    periodicalPaymentsWeeklyFrequencyTileRow, scrollView);
        }
        // Reached only by a break. id is the failed lookup's id, and getResourceName renders it as
        // package:id/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
