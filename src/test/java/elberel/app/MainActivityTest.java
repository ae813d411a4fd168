/*
 * Starts the real activity under Robolectric, with the ad and analytics stubs. The tests then
 * check the list layout, the analytics log lines and the interstitial count through the adapter's
 * views. Assertions read what the stubs write to the log under the tags "FirebaseAnalytics" and
 * "InterstitialAd", so these tests depend on the stubs' log output.
 */
package elberel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import elberel.app.adapter.RecyclerViewAdapter;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String FIRST_QUOTE = "A small lamp is enough to break the longest night.";

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        // The count is static and would otherwise carry over from earlier tests in the same
        // process.
        MainActivity.ITEM_VIEW_COUNT = 0;
        activity = Robolectric.setupActivity(MainActivity.class);
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    /**
     * A row only gets a view holder once it has been laid out. Idling the main looper after
     * scrolling runs that layout; without it the lookup returns null.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.quote_item_text)).getText().toString();
    }

    /**
     * Checks only the latest analytics line, so it must be called right after the action that
     * logs.
     */
    private static void assertLogged(String itemName) {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.contains("item_name=" + itemName) && event.contains("item_id=1"));
    }

    @Test
    public void startShowsTheQuotesWithAdCardsAtEverySeventhPosition() {
        // Position 0 and position 7 should be ad cards, and positions 1 to 6 should be quotes. The
        // printed lines only show the layout and are not checked.
        for (int position = 0; position <= 7; position++) {
            View row = row(position);
            if (position % 7 == 0) {
                View ad = ((ViewGroup) row).getChildAt(0);
                // The height is above zero only because the stub's loadAd sets a minimum height.
                assertTrue(ad instanceof NativeExpressAdView && ad.getHeight() > 0);
                System.out.println(position + ": [ad]");
            } else {
                System.out.println(position + ": " + text(row));
            }
        }
        assertEquals(FIRST_QUOTE, text(row(1)));
    }

    @Test
    public void tappingAQuoteCountsAndLogsAView() {
        row(1).performClick();
        assertEquals(1, MainActivity.ITEM_VIEW_COUNT);
        assertLogged("ITEM_VIEW_CLK");
    }

    @Test
    public void copyPutsTheQuoteOnTheClipboard() {
        row(1).findViewById(R.id.quote_item_copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith(FIRST_QUOTE) && copied.length() > FIRST_QUOTE.length());
        assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MainActivity.ITEM_VIEW_COUNT);
        assertLogged("ITEM_COPY_BTN");
    }

    @Test
    public void shareStartsTheChooserWithTheQuote() {
        row(1).findViewById(R.id.quote_item_share_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(FIRST_QUOTE));
        assertEquals(1, MainActivity.ITEM_VIEW_COUNT);
        assertLogged("ITEM_SHARE_BTN");
    }

    @Test
    public void theEighthActionShowsTheInterstitialOnceAndStartsTheCountAgain() {
        // Six taps and one copy make seven counted actions, and the test expects no interstitial
        // after them. The share below is the eighth action, which should show the interstitial and
        // set the count back to 0.
        for (int i = 0; i < 6; i++) {
            row(1).performClick();
        }
        row(1).findViewById(R.id.quote_item_copy_button).performClick();
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        row(1).findViewById(R.id.quote_item_share_button).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(0, MainActivity.ITEM_VIEW_COUNT);
    }

    @Test
    public void eachAdCardShowsItsOwnAdTakenOffAnyOlderCard() {
        RecyclerView.Adapter adapter = list.getAdapter();
        ViewGroup firstCard = (ViewGroup) row(0);
        View firstAd = firstCard.getChildAt(0);
        // A second holder is bound by hand so the test can watch the ad view move between cards.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        ViewGroup card = (ViewGroup) holder.itemView;
        adapter.bindViewHolder(holder, 0);
        assertSame(firstAd, card.getChildAt(0));
        // A view can have only one parent, so binding the same ad into the new card leaves the
        // first card empty.
        assertEquals(0, firstCard.getChildCount());
        adapter.bindViewHolder(holder, 7);
        assertEquals(1, card.getChildCount());
        assertTrue(card.getChildAt(0) instanceof NativeExpressAdView);
        assertNotSame(firstAd, card.getChildAt(0));
    }

    @Test
    public void anEntryWithoutAQuoteIsCaughtAndTheRestStillShows() throws Exception {
        // The activity is only created here, so the adapter's list can be edited before the first
        // layout binds any rows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
        // This reads the adapter's private field by name, so renaming that field breaks this test.
        Field items = RecyclerViewAdapter.class.getDeclaredField("mRecyclerViewItems");
        items.setAccessible(true);
        ((JSONObject) ((List<?>) items.get(list.getAdapter())).get(1)).remove("quote");
        controller.start().resume().visible();
        // A quote entry without a "quote" key should show as empty text, while the rows after it
        // and the ad at 7 still show.
        assertEquals("", text(row(1)));
        assertTrue(text(row(2)).length() > 0);
        assertTrue(((ViewGroup) row(7)).getChildAt(0) instanceof NativeExpressAdView);
    }
}
