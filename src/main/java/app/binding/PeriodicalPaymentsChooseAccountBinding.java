/*
 * Collects typed references to the views of the choose-account screen: a RecyclerView, three
 * CampfireTile containers with their header, label and FAQ rows, an alert and a page header. The
 * root is a NestedScrollView, returned by getRoot and also held as scrollView. inflate creates the
 * layout unattached and passes the root to bind. bind looks up thirteen children in a fixed order
 * and stops at the first absent one, throwing with its id; only when all are found is the holder
 * built.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileExpandableRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;


public final class PeriodicalPaymentsChooseAccountBinding implements ViewBinding {
    /**
     * Looked up first, so when it is absent the exception reports it even if the root is not a
     * NestedScrollView.
     */
    @NonNull
    public final RecyclerView eligibleAccountsList;

    @NonNull
    private final NestedScrollView rootView;

    /**
     * Same object as rootView; it is cast from the root, not found by id.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final CampfireTile periodicalPaymentsChooseAccountFAQs;

    /**
     * This row and the expandable row below are found under ids longer than their field names, and
     * a failure message carries the id's name, not the field's.
     */
    @NonNull
    public final CampfireTileContentRow cantSeeAccountContentRow;

    @NonNull
    public final CampfireTileExpandableRow cantSeeAccountExpandableRow;

    /**
     * Three fields share the CampfireTileHeaderRow type, each bound to its own id, so the compiler
     * would not catch a mix-up between them.
     */
    @NonNull
    public final CampfireTileHeaderRow faqsHeader;

    @NonNull
    public final CampfirePageHeader chooseAccountHeaders;

    @NonNull
    public final CampfireTileHeaderRow eligibleAccountsTileHeader;

    @NonNull
    public final CampfireAlert noAccountInfoAlert;

    @NonNull
    public final CampfireTileHeaderRow otherOptionsTileHeader;

    @NonNull
    public final CampfireTileLabelRow chooseNonBrirenixAccount;

    @NonNull
    public final CampfireTileLabelRow openNewAccount;

    @NonNull
    public final CampfireTile eligibleAccountsTile;

    @NonNull
    public final CampfireTile otherOptionsTile;

    /**
     * Private; bind is the only caller, and it passes the root twice, once as rootView and once as
     * scrollView.
     */
    private PeriodicalPaymentsChooseAccountBinding(@NonNull NestedScrollView rootView,
            @NonNull RecyclerView eligibleAccountsList, @NonNull NestedScrollView scrollView,
            @NonNull CampfireTile periodicalPaymentsChooseAccountFAQs,
            @NonNull CampfireTileContentRow cantSeeAccountContentRow,
            @NonNull CampfireTileExpandableRow cantSeeAccountExpandableRow,
            @NonNull CampfireTileHeaderRow faqsHeader, @NonNull CampfirePageHeader chooseAccountHeaders,
            @NonNull CampfireTileHeaderRow eligibleAccountsTileHeader,
            @NonNull CampfireAlert noAccountInfoAlert,
            @NonNull CampfireTileHeaderRow otherOptionsTileHeader,
            @NonNull CampfireTileLabelRow chooseNonBrirenixAccount,
            @NonNull CampfireTileLabelRow openNewAccount, @NonNull CampfireTile eligibleAccountsTile,
            @NonNull CampfireTile otherOptionsTile) {
        this.rootView = rootView;
        this.eligibleAccountsList = eligibleAccountsList;
        this.scrollView = scrollView;
        this.periodicalPaymentsChooseAccountFAQs = periodicalPaymentsChooseAccountFAQs;
        this.cantSeeAccountContentRow = cantSeeAccountContentRow;
        this.cantSeeAccountExpandableRow = cantSeeAccountExpandableRow;
        this.faqsHeader = faqsHeader;
        this.chooseAccountHeaders = chooseAccountHeaders;
        this.eligibleAccountsTileHeader = eligibleAccountsTileHeader;
        this.noAccountInfoAlert = noAccountInfoAlert;
        this.otherOptionsTileHeader = otherOptionsTileHeader;
        this.chooseNonBrirenixAccount = chooseNonBrirenixAccount;
        this.openNewAccount = openNewAccount;
        this.eligibleAccountsTile = eligibleAccountsTile;
        this.otherOptionsTile = otherOptionsTile;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * The root is inflated against parent but never attached by the inflater, so parent supplies
     * layout parameters while bind still receives the screen's own root. A true attachToParent
     * then adds it to parent.
     */
    @NonNull
    public static PeriodicalPaymentsChooseAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_periodical_payments_choose_account, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PeriodicalPaymentsChooseAccountBinding bind(@NonNull View rootView) {
        // Holds the id being searched; after a break it is the id of the first view not found.
        int id;
        missingId: {
            id = R.id.eligibleAccountsList;
            RecyclerView eligibleAccountsList = ViewBindings.findChildViewById(rootView, id);
            if (eligibleAccountsList == null) {
                break missingId;
            }

            // The cast comes after the first lookup, so a root of the wrong class throws
            // ClassCastException only when eligibleAccountsList was found.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = R.id.periodicalPaymentsChooseAccountFAQs;
            // Each lookup searches beneath rootView and takes its type from the assignment, so a
            // view of another class under this id throws ClassCastException instead of yielding
            // null.
            CampfireTile periodicalPaymentsChooseAccountFAQs = ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsChooseAccountFAQs == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsChooseAccountFAQsCantSeeAccountContentRow;
            CampfireTileContentRow cantSeeAccountContentRow = ViewBindings.findChildViewById(rootView, id);
            if (cantSeeAccountContentRow == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsChooseAccountFAQsCantSeeAccountExpandableTileRow;
            CampfireTileExpandableRow cantSeeAccountExpandableRow = ViewBindings.findChildViewById(rootView, id);
            if (cantSeeAccountExpandableRow == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsChooseAccountFAQsHeader;
            CampfireTileHeaderRow faqsHeader = ViewBindings.findChildViewById(rootView, id);
            if (faqsHeader == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsChooseAccountHeaders;
            CampfirePageHeader chooseAccountHeaders = ViewBindings.findChildViewById(rootView, id);
            if (chooseAccountHeaders == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsEligibleAccountsTileHeader;
            CampfireTileHeaderRow eligibleAccountsTileHeader = ViewBindings.findChildViewById(rootView, id);
            if (eligibleAccountsTileHeader == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsNoAccountInfoAlert;
            // Example: if this alert were absent, the seven lookups before it succeed and id is
            // left at this id. The break then skips the return, and the exception names this
            // alert; views later in the order are never checked.
            CampfireAlert noAccountInfoAlert = ViewBindings.findChildViewById(rootView, id);
            if (noAccountInfoAlert == null) {
                break missingId;
            }

            id = R.id.periodicalPaymentsOtherOptionsTileHeader;
            CampfireTileHeaderRow otherOptionsTileHeader = ViewBindings.findChildViewById(rootView, id);
            if (otherOptionsTileHeader == null) {
                break missingId;
            }

            id = R.id.ppChooseNonBrirenixAccount;
            CampfireTileLabelRow chooseNonBrirenixAccount = ViewBindings.findChildViewById(rootView, id);
            if (chooseNonBrirenixAccount == null) {
                break missingId;
            }

            id = R.id.ppOpenNewAccount;
            CampfireTileLabelRow openNewAccount = ViewBindings.findChildViewById(rootView, id);
            if (openNewAccount == null) {
                break missingId;
            }

            id = R.id.tileEligibleAccounts;
            CampfireTile eligibleAccountsTile = ViewBindings.findChildViewById(rootView, id);
            if (eligibleAccountsTile == null) {
                break missingId;
            }

            id = R.id.tileOtherOptions;
            CampfireTile otherOptionsTile = ViewBindings.findChildViewById(rootView, id);
            if (otherOptionsTile == null) {
                break missingId;
            }

            // rootView is cast again for the constructor; the earlier cast already succeeded, so
            // this one cannot fail.
            return new PeriodicalPaymentsChooseAccountBinding((NestedScrollView) rootView,
                    eligibleAccountsList, scrollView, periodicalPaymentsChooseAccountFAQs,
                    cantSeeAccountContentRow, cantSeeAccountExpandableRow, faqsHeader,
                    chooseAccountHeaders, eligibleAccountsTileHeader, noAccountInfoAlert,
                    otherOptionsTileHeader, chooseNonBrirenixAccount, openNewAccount,
                    eligibleAccountsTile, otherOptionsTile);
        }
        // getResourceName expands the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
