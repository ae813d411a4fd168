/*
 * Builds one scrolling list that mixes quotes read from the bundled quotes.json asset with native
 * ad views, and hands it to RecyclerViewAdapter. onCreate fills the static analytics and
 * interstitial fields that createAnalyticEvent and showInterstitialAd read, so those helpers must
 * not be called before an activity has been created. Both fields are static, so each new activity
 * replaces them with its own. ITEM_VIEW_COUNT is also static and is reset only by
 * showInterstitialAd.
 */
package elberel.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import elberel.app.adapter.RecyclerViewAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    // The adapter shows an ad at every seventh position.
    private static final int ITEMS_PER_AD = 7;

    /** Quote views, copies and shares since the last interstitial; the adapter counts them. */
    public static int ITEM_VIEW_COUNT = 0;

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        List<Object> recyclerViewItems = new ArrayList<>();
        addQuotes(recyclerViewItems);
        // The loop condition reads size() again after each insert, so ads end up at positions 0,
        // 7, 14 and so on, with six quotes between them. For example, 13 quotes give ads at 0, 7
        // and 14, and 16 items in all. If no quotes were read, the size is 0 and no ads are added.
        for (int i = 0; i < recyclerViewItems.size(); i += ITEMS_PER_AD) {
            NativeExpressAdView adView = new NativeExpressAdView(this);
            adView.loadAd(new AdRequest.Builder().build());
            recyclerViewItems.add(i, adView);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerViewAdapter(this, recyclerViewItems));
    }

    /** Adds the JSONObject of each quote in the data file to the list. */
    private void addQuotes(List<Object> recyclerViewItems) {
        try (InputStream in = getAssets().open("quotes.json")) {
            // The delimiter \A matches only at the start of the input, so next() returns the whole
            // file as one token.
            JSONArray quotes = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < quotes.length(); i++) {
                recyclerViewItems.add(quotes.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            // Any quotes added before the failure stay in the list, so the screen may show part of
            // the file or only what the loop above adds.
            Log.e(TAG, "Could not read the quotes", e);
        }
    }

    /**
     * This uses the instance set by the most recent onCreate.
     */
    public static void createAnalyticEvent(Bundle bundle) {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /** Shows the interstitial when one is loaded, starts the count again and loads the next. */
    public static void showInterstitialAd() {
        // If no interstitial is loaded, the count is not reset, so the next counted action tries
        // again.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            ITEM_VIEW_COUNT = 0;
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
