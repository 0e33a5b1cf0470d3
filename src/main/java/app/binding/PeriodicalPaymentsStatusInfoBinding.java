/*
 * Binds the views of a status-info layout made of three tiles with header and content rows, a page
 * header and two buttons. inflate builds the tree from the layout resource and passes its root to
 * bind. bind casts the root first, then resolves twelve child ids in a fixed order. It returns a
 * binding only when all twelve are found and throws a NullPointerException naming the first
 * missing id. The root is exposed twice, as getRoot and as the public scrollView field.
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
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileContentRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;

import com.google.android.material.button.MaterialButton;

public final class PeriodicalPaymentsStatusInfoBinding implements ViewBinding
{

    /**
     * Same instance as scrollView; both come from the single cast at the top of bind.
     */
    private final NestedScrollView rootView;

    /**
     * The root itself, not a child found by id.
     */
    public final NestedScrollView scrollView;

    /**
     * Bound from id periodicalPaymentsStatusInfoChangeRecurringRepaymentsHeaderRow; it pairs with
     * repaymentsRecurringTile and repaymentsRecurringContentRow below.
     */
    public final CampfireTileHeaderRow repaymentsRecurringHeaderRow;

    public final CampfireTile repaymentsRecurringTile;

    public final CampfireTileContentRow repaymentsRecurringContentRow;

    /**
     * The first-repayment-duration rows and repaymentDurationTile come from separate ids. Nothing
     * in bind groups them, so their nesting in the layout is not checked here.
     */
    public final CampfireTileHeaderRow firstRepaymentDurationHeaderRow;

    public final CampfireTileContentRow firstRepaymentDurationContentRow;

    /**
     * Bound from id periodicalPaymentsStatusInfoHeaders.
     */
    public final CampfirePageHeader headers;

    /**
     * Bound from id periodicalPaymentsStatusInfoMessageUsBtn; viewMyPaymentsButton comes from
     * periodicalPaymentsStatusInfoViewMyPaymentsBtn.
     */
    public final MaterialButton messageUsButton;

    public final CampfireTile repaymentDurationTile;

    public final MaterialButton viewMyPaymentsButton;

    public final CampfireTileHeaderRow viewRepaymentsHeaderRow;

    public final CampfireTile viewRepaymentsTile;

    public final CampfireTileContentRow viewRepaymentsContentRow;

    /**
     * Three parameters are CampfireTile, three are CampfireTileHeaderRow, three are
     * CampfireTileContentRow and two are MaterialButton. Arguments swapped within a type still
     * compile, so the positional order in bind is the only thing linking each view to its field.
     */
    private PeriodicalPaymentsStatusInfoBinding(
        NestedScrollView rootView,
        NestedScrollView scrollView,
        CampfireTileHeaderRow repaymentsRecurringHeaderRow,
        CampfireTile repaymentsRecurringTile,
        CampfireTileContentRow repaymentsRecurringContentRow,
        CampfireTileHeaderRow firstRepaymentDurationHeaderRow,
        CampfireTileContentRow firstRepaymentDurationContentRow,
        CampfirePageHeader headers,
        MaterialButton messageUsButton,
        CampfireTile repaymentDurationTile,
        MaterialButton viewMyPaymentsButton,
        CampfireTileHeaderRow viewRepaymentsHeaderRow,
        CampfireTile viewRepaymentsTile,
        CampfireTileContentRow viewRepaymentsContentRow
    )
    {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.repaymentsRecurringHeaderRow = repaymentsRecurringHeaderRow;
        this.repaymentsRecurringTile = repaymentsRecurringTile;
        this.repaymentsRecurringContentRow = repaymentsRecurringContentRow;
        this.firstRepaymentDurationHeaderRow = firstRepaymentDurationHeaderRow;
        this.firstRepaymentDurationContentRow = firstRepaymentDurationContentRow;
        this.headers = headers;
        this.messageUsButton = messageUsButton;
        this.repaymentDurationTile = repaymentDurationTile;
        this.viewMyPaymentsButton = viewMyPaymentsButton;
        this.viewRepaymentsHeaderRow = viewRepaymentsHeaderRow;
        this.viewRepaymentsTile = viewRepaymentsTile;
        this.viewRepaymentsContentRow = viewRepaymentsContentRow;
    }

    public static PeriodicalPaymentsStatusInfoBinding bind(View rootView)
    {
        // This cast comes before any lookup, so a root that is not a NestedScrollView throws
        // ClassCastException before any child id is checked. A NestedScrollView root that lacks
        // children gets the missing-view message instead.
        NestedScrollView nestedScrollView = (NestedScrollView)rootView;
        // id tracks the id being looked up so that the error below names the first one not found.
        int id = R.id.periodicalPaymentsStatusInfoChangeRecurringRepaymentsHeaderRow;
        // Lookups go through ViewBindings.findChildViewById on the original rootView, and each is
        // reached only when the previous one was non-null. A miss at the fifth id, for example,
        // skips the last seven lookups.
        CampfireTileHeaderRow periodicalPaymentsStatusInfoChangeRecurringRepaymentsHeaderRowView =
            ViewBindings.findChildViewById(rootView, id);
        if (periodicalPaymentsStatusInfoChangeRecurringRepaymentsHeaderRowView != null)
        {
            id = R.id.periodicalPaymentsStatusInfoChangeRecurringRepaymentsTile;
            CampfireTile periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileView =
                ViewBindings.findChildViewById(rootView, id);
            if (periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileView != null)
            {
                id = R.id.periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileContent;
                CampfireTileContentRow periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileContentView =
                    ViewBindings.findChildViewById(rootView, id);
                if (periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileContentView != null)
                {
                    id = R.id.periodicalPaymentsStatusInfoFirstRepaymentDurationHeaderRow;
                    CampfireTileHeaderRow periodicalPaymentsStatusInfoFirstRepaymentDurationHeaderRowView =
                        ViewBindings.findChildViewById(rootView, id);
                    if (periodicalPaymentsStatusInfoFirstRepaymentDurationHeaderRowView != null)
                    {
                        id = R.id.periodicalPaymentsStatusInfoFirstRepaymentDurationTileContent;
                        CampfireTileContentRow periodicalPaymentsStatusInfoFirstRepaymentDurationTileContentView =
                            ViewBindings.findChildViewById(rootView, id);
                        if (periodicalPaymentsStatusInfoFirstRepaymentDurationTileContentView != null)
                        {
                            id = R.id.periodicalPaymentsStatusInfoHeaders;
                            CampfirePageHeader periodicalPaymentsStatusInfoHeadersView =
                                ViewBindings.findChildViewById(rootView, id);
                            // Six of the twelve views are resolved at this point; the next six
                            // follow the same pattern.
                            if (periodicalPaymentsStatusInfoHeadersView != null)
                            {
                                id = R.id.periodicalPaymentsStatusInfoMessageUsBtn;
                                MaterialButton periodicalPaymentsStatusInfoMessageUsBtnView =
                                    ViewBindings.findChildViewById(rootView, id);
                                if (periodicalPaymentsStatusInfoMessageUsBtnView != null)
                                {
                                    id = R.id.periodicalPaymentsStatusInfoRepaymentDurationTile;
                                    CampfireTile periodicalPaymentsStatusInfoRepaymentDurationTileView =
                                        ViewBindings.findChildViewById(rootView, id);
                                    if (periodicalPaymentsStatusInfoRepaymentDurationTileView != null)
                                    {
                                        id = R.id.periodicalPaymentsStatusInfoViewMyPaymentsBtn;
                                        MaterialButton periodicalPaymentsStatusInfoViewMyPaymentsBtnView =
                                            ViewBindings.findChildViewById(rootView, id);
                                        if (periodicalPaymentsStatusInfoViewMyPaymentsBtnView != null)
                                        {
                                            id = R.id.periodicalPaymentsStatusInfoViewRepaymentsHeaderRow;
                                            CampfireTileHeaderRow periodicalPaymentsStatusInfoViewRepaymentsHeaderRowView =
                                                ViewBindings.findChildViewById(rootView, id);
                                            if (periodicalPaymentsStatusInfoViewRepaymentsHeaderRowView != null)
                                            {
                                                id = R.id.periodicalPaymentsStatusInfoViewRepaymentsTile;
                                                CampfireTile periodicalPaymentsStatusInfoViewRepaymentsTileView =
                                                    ViewBindings.findChildViewById(rootView, id);
                                                if (periodicalPaymentsStatusInfoViewRepaymentsTileView != null)
                                                {
                                                    id = R.id.periodicalPaymentsStatusInfoViewRepaymentsTileContent;
                                                    CampfireTileContentRow periodicalPaymentsStatusInfoViewRepaymentsTileContentView =
                                                        ViewBindings.findChildViewById(rootView, id);
                                                    // The twelfth and last check; passing it means every
                                                    // field of the new binding is non-null.
                                                    if (periodicalPaymentsStatusInfoViewRepaymentsTileContentView != null)
                                                    {
                                                        // The root is passed twice, cast again as rootView
                                                        // and as the earlier nestedScrollView, and both
                                                        // become the same object in rootView and scrollView.
                                                        return new PeriodicalPaymentsStatusInfoBinding((NestedScrollView) rootView, nestedScrollView,
                                                                                                           periodicalPaymentsStatusInfoChangeRecurringRepaymentsHeaderRowView,
                                                                                                           periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileView
                                                                                                               , periodicalPaymentsStatusInfoChangeRecurringRepaymentsTileContentView
                                                                                                               , periodicalPaymentsStatusInfoFirstRepaymentDurationHeaderRowView
                                                                                                               , periodicalPaymentsStatusInfoFirstRepaymentDurationTileContentView
                                                                                                               , periodicalPaymentsStatusInfoHeadersView,
                                                                                                           periodicalPaymentsStatusInfoMessageUsBtnView,
                                                                                                           periodicalPaymentsStatusInfoRepaymentDurationTileView,
                                                                                                           periodicalPaymentsStatusInfoViewMyPaymentsBtnView,
                                                                                                           periodicalPaymentsStatusInfoViewRepaymentsHeaderRowView,
                                                                                                           periodicalPaymentsStatusInfoViewRepaymentsTileView,
                                                                                                           periodicalPaymentsStatusInfoViewRepaymentsTileContentView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null, with id still holding that id.
        String missingId = rootView.getResources()
                                   .getResourceName(id);
        // The message carries the name from getResourceName in package:type/entry form, ending for
        // example in :id/periodicalPaymentsStatusInfoHeaders when that page header is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * There is no single-argument overload here; pass null and false to inflate without a parent.
     */
    public static PeriodicalPaymentsStatusInfoBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    )
    {
        // Inflating against parent with attachToRoot false gives the root the parent's layout
        // params but returns the root itself, which bind needs to cast to NestedScrollView.
        View root = inflater.inflate(R.layout.fragment_periodical_payments_status_info, parent, false);
        if (attachToParent)
        {
            // parent must be non-null when attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public NestedScrollView getRoot()
    {
        return rootView;
    }

}
