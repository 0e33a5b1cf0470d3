/*
 * Robolectric tests of the Campfire UI library that check tile rows reading their layout
 * attributes, an infinity scroll that pages and closes with a footer, the adapter's insertion
 * notices, divider drawing, a progress dialog closed by local broadcasts, and a bottom sheet
 * across activity recreation. Most tests build a CampfireTileAdapter, hand it to a
 * CampfireInfinityScroll made by showInfinityScroll, and then drive it with stopAtTheBottom. Each
 * test then checks item counts and view types by position. Rows come from the row helper, which
 * pairs a title with the heading it falls under.
 */
package au.com.brirenix.mobile.campsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import app.adapters.CampfireInfinityScrollAdapter.ItemRow;
import app.adapters.RowType;
import app.binding.CatalogueCampfireTileRowBinding;
import app.ui.ReceiverProgressDialogBuilder;
import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileAccessoryType;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;
import campfire.CampfireInfinityScrollFragment.RowData;
import campfire.CampfireTileAdapter;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class CampfireLibraryTest {

    /**
     * JUnit 4 makes a new instance of the class for each test method, so every test gets its own
     * freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tileRowsShowWhatTheirLayoutAttributesSay() {
        CatalogueCampfireTileRowBinding binding = CatalogueCampfireTileRowBinding.inflate(activity.getLayoutInflater(), null, false);

        CampfireTileRow chevronRow = binding.chevronRowWithInfoIcon;
        assertEquals("Chevron with info icon", chevronRow.getTitleTextView().getText().toString());
        assertEquals(CampfireTileAccessoryType.CHEVRON, chevronRow.getAccessory());
        assertNotNull(chevronRow.getChevronAccessory());

        // rowLabel and rowContent are CampfireTileRow attributes that the label row reads itself
        CampfireTileLabelRow labelRow = binding.getRoot().findViewById(R.id.catalogueTileLabelRow);
        assertEquals("Content", labelRow.getContentTextView().getText().toString());
        assertEquals("Label", ((TextView) labelRow.findViewById(R.id.txtCampfireTileRowLabel)).getText().toString());
        assertEquals("Label row", labelRow.getTitleTextView().getText().toString());
    }

    /** The catalogue's infinity scroll, shown as the activity's content. */
    private CampfireInfinityScroll<RowData> showInfinityScroll() {
        // The inflated root is cast to a generic type, which Java cannot check at run time.
        @SuppressWarnings("unchecked")
        CampfireInfinityScroll<RowData> scroll = (CampfireInfinityScroll<RowData>) activity.getLayoutInflater()
                .inflate(R.layout.fragment_catalogue_campfire_infinity_scroll, null);
        // Setting the scroll as the content attaches it to the window, which later isShown checks
        // depend on.
        activity.setContentView(scroll);
        return scroll;
    }

    @Test
    public void infinityScrollPagesUntilThePagingKeyRunsOut() {
        CampfireInfinityScroll<RowData> scroll = showInfinityScroll();
        CampfireTileAdapter adapter = new CampfireTileAdapter(activity);
        // A one-element array serves as a counter that the lambda can change, since captured
        // locals must be effectively final.
        int[] pagesAsked = {0};
        scroll.setupAdapter(adapter, Arrays.asList(row("A1", "A"), row("A2", "A")), () -> {
            pagesAsked[0]++;
            // The key is cleared before the page is appended, so the second scroll to the bottom
            // finds no key and must not ask again.
            scroll.setPagingKey(null);
            scroll.appendData(Collections.singletonList(row("B1", "B")));
            return Unit.INSTANCE;
        }, "2");
        // heading A, A1, A2
        assertEquals(3, adapter.getItemCount());

        RecyclerView list = scroll.findViewById(R.id.campfireInfinityScrollRecyclerView);
        // The first scroll to the bottom is expected to call the loader once. Its single B row
        // adds both a heading and the row, which takes the count from 3 to 5.
        stopAtTheBottom(list);
        // the next page, under its own heading
        assertEquals(1, pagesAsked[0]);
        assertEquals(5, adapter.getItemCount());
        assertEquals(RowType.HEADER_ROW_TYPE.ordinal(), adapter.getItemViewType(3));
        assertEquals("B", adapter.headingAt(4));

        stopAtTheBottom(list);
        // no key left: a footer closes the list and nothing more is asked for
        assertEquals(1, pagesAsked[0]);
        // The only change after the second scroll is the footer at position 5, which gives 6
        // items.
        assertEquals(6, adapter.getItemCount());
        assertEquals(RowType.FOOTER_TYPE.ordinal(), adapter.getItemViewType(5));
    }

    @Test
    public void pageHeaderSetOnAListWithRowsShowsAboveThem() {
        CampfireInfinityScroll<RowData> scroll = showInfinityScroll();
        CampfireTileAdapter adapter = new CampfireTileAdapter(activity);
        // A null loader and a null paging key mean no page is ever asked for.
        scroll.setupAdapter(adapter, Arrays.asList(row("A1", "A"), row("A2", "A")), null, null);
        RecyclerView list = scroll.findViewById(R.id.campfireInfinityScrollRecyclerView);
        stopAtTheBottom(list);

        // The header is set after the rows have loaded, so it must be inserted above rows that
        // already exist.
        adapter.setPageHeader(new CampfirePageHeader(activity));
        stopAtTheBottom(list);
        // page header, heading A, A1, A2, footer
        assertEquals(RowType.PAGE_HEADER_TYPE.ordinal(), list.getChildViewHolder(list.getChildAt(0)).getItemViewType());
        // The tile row is read as the first child of the item row's container.
        ViewGroup firstItemRow = list.getChildAt(2).findViewById(R.id.campfireInfinityItemRow);
        assertEquals("A1", ((CampfireTileRow) firstItemRow.getChildAt(0)).getTitleTextView().getText().toString());
    }

    @Test
    public void rowsWithFullAndIndentedDividersAreDrawnWithoutAskingForAnotherLayout() {
        DividerLayout tile = new DividerLayout(activity);
        // Only the middle row gets FULL. The rows on either side pass null to setRowTopDivider.
        for (DividerLayout.DividerStyle style : new DividerLayout.DividerStyle[] {null, DividerLayout.DividerStyle.FULL, null}) {
            CampfireTileRow row = new CampfireTileRow(activity);
            row.setRowTopDivider(style);
            tile.addView(row);
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888));
        // The tile is laid out and drawn twice, so any layout request made while drawing would
        // still be pending at the check below.
        for (int frame = 0; frame < 2; frame++) {
            // An UNSPECIFIED height lets the tile take the full height of its stacked rows.
            tile.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tile.layout(0, 0, 1080, tile.getMeasuredHeight());
            tile.draw(canvas);
        }
        assertFalse(tile.isLayoutRequested());
    }

    @Test
    public void aListWithOnlyItsPageHeaderShowsTheFooterUnderItWhenItEnds() {
        CampfireInfinityScroll<RowData> scroll = showInfinityScroll();
        CampfireTileAdapter adapter = new CampfireTileAdapter(activity);
        adapter.setPageHeader(new CampfirePageHeader(activity));
        TextView footer = new TextView(activity);
        adapter.setFooterView(footer);
        // With no rows and key "2", reaching the bottom calls a loader that adds nothing, so only
        // the page header is listed.
        scroll.setupAdapter(adapter, Collections.emptyList(), () -> Unit.INSTANCE, "2");
        RecyclerView list = scroll.findViewById(R.id.campfireInfinityScrollRecyclerView);
        stopAtTheBottom(list);

        // no key left: the footer closes the list, the page header stays above it
        scroll.setPagingKey(null);
        stopAtTheBottom(list);
        // The page header sits at 0, so the footer is expected right under it at 1.
        assertEquals(RowType.FOOTER_TYPE.ordinal(), adapter.getItemViewType(1));
        assertTrue(footer.isShown());
    }

    @Test
    public void theFooterIsReportedAsARowAddedAfterTheLoadedItems() {
        CampfireTileAdapter adapter = new CampfireTileAdapter(activity);
        int[] inserted = loadPageAAndRecordInsertions(adapter);

        // The footer is expected to be reported as one row inserted after the three loaded rows.
        adapter.addFooter();
        // heading A, A1, A2, then the footer at 3
        assertEquals(3, inserted[0]);
        assertEquals(1, inserted[1]);
    }

    @Test
    public void anAppendedPageIsReportedAsRowsAddedWithItsHeading() {
        CampfireTileAdapter adapter = new CampfireTileAdapter(activity);
        int[] inserted = loadPageAAndRecordInsertions(adapter);

        // A second setItems is expected to append after the existing rows instead of replacing
        // them.
        adapter.setItems(Collections.singletonList(row("B1", "B")));
        // heading B and B1 after heading A, A1, A2
        assertEquals(3, inserted[0]);
        assertEquals(2, inserted[1]);
    }

    /** Loads heading A with A1 and A2, then records the start and count of each later insertion reported (the last one stays). */
    private int[] loadPageAAndRecordInsertions(CampfireTileAdapter adapter) {
        adapter.setItems(Arrays.asList(row("A1", "A"), row("A2", "A")));
        // A start of -1 marks that no insertion has been reported yet.
        int[] inserted = {-1, 0};
        // The observer is registered only after the first load, so that load's own insertion is
        // not recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        return inserted;
    }

    @Test
    public void progressDialogClosesWhenItsLastActionIsBroadcast() {
        ProgressDialog dialog = new ReceiverProgressDialogBuilder(activity)
                .addAction("Loading accounts", "ACTION_ACCOUNTS")
                .addAction("Loading payments", "ACTION_PAYMENTS")
                .create();
        // The dialog lists two actions and must stay open until both have been broadcast.
        dialog.show();

        // request results arrive on the app's local broadcast bus
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_ACCOUNTS"));
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receivers.
        ShadowLooper.idleMainLooper();
        // One of the two actions is still outstanding, so the dialog must still be showing.
        assertTrue(dialog.isShowing());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_PAYMENTS"));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSheetOfAHeadingAndRowsClosesWhenTheScreenTurns() {
        // AppCompatActivity provides the support fragment manager that the sheet is shown through.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new CampfireBottomSheet("Heading", Collections.singletonList(new CampfireTileRow(screen.get())))
                .show(screen.get().getSupportFragmentManager(), "sheet");
        // show commits the fragment transaction asynchronously, and idling the looper applies it.
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity, and its fragment manager would normally
        // restore any fragments it held.
        screen.recreate();
        ShadowLooper.idleMainLooper();

        // the rebuilt sheet would have neither its heading nor its rows
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    private static ItemRow<RowData> row(String title, String heading) {
        // RowData's other arguments are kept fixed, so only the title and heading differ between
        // rows.
        return new ItemRow<>(new RowData(null, title, null, true), heading);
    }

    private static void stopAtTheBottom(RecyclerView list) {
        // An exact 1080 by 4000 size is large enough for every row in these tests to be laid out
        // at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The tests expect this short scroll and stop, with the last row already showing, to reach
        // the list's end-of-list handling. Idling the looper then runs any work it posted.
        list.smoothScrollBy(0, 100);
        list.stopScroll();
        ShadowLooper.idleMainLooper();
    }
}
