/*
 * Presents a mixed list of quote rows and native express ads in a RecyclerView, choosing a row
 * layout by position and binding each entry from the shared item list. Quote entries are JSON
 * objects whose "quote" text is shown and whose "id" is reported with each tap, copy or share
 * through MainActivity's analytics hook. All three actions bump the static
 * MainActivity.ITEM_VIEW_COUNT, and once it passes seven each further action asks MainActivity to
 * show an interstitial ad. Ad entries are live ad views that are moved into the recycled ad row's
 * container when they are bound.
 */
package elberel.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import elberel.app.MainActivity;
import elberel.app.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HindiShayri2017";
    /**
     * Appended to the quote text for both the clipboard copy and the share intent.
     */
    private static final String SHARE_APP_MESSAGE = " \n\n  - Sent from Hindi Shayri 2017 \n https://link.example/app";

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; any code other than 0 gets the ad layout.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * Holds JSONObject quotes and NativeExpressAdView ads side by side; the element type at each
     * index must match the position rule in getItemViewType, because binding casts without
     * checking.
     */
    private final List<Object> mRecyclerViewItems;
    private final Context mContext;
    ClipboardManager clipboard;

    /**
     * Reassigned on every copy click, so it only ever holds the most recently copied quote.
     */
    ClipData clip;

    /**
     * The RecyclerViewAdapter constructor takes both a list of menu items and native ads and sets
     * them to the corresponding member variables.
     */
    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;


        // Fetched once so every copy listener reuses the same clipboard service.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

    }

    /**
     * Determines the view type for the given position; every seventh position holds an ad.
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 7, 14 and so on are ads. For example, position 6 gives 6 % 7 = 6, a quote
        // row, while position 7 gives 0, an ad row. The type depends only on the position, not on
        // the element stored there.
        return (position % 7 == 0) ? NATIVE_EXPRESS_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Returns the total number of items in the data set hold by the adapter.
     */
    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    /**
     * Creates a new view for a menu item view or a native express ad view
     * based on the viewType. This method is invoked by the layout manager.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.quote_item_containter, viewGroup, false);
                holder = new MenuItemViewHolder(menuItemLayoutView);
                break;
            default:
                View nativeExpressLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.native_ad_row_type, viewGroup, false);
                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);

        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id, so ids follow the index rather than the
        // content.
        return position;
    }

    /**
     * Replaces the content in the views that make up the menu item view and the
     * native express ad view. This method is invoked by the layout manager.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the position rather than from the holder's class, so the casts
        // below rely on onCreateViewHolder having applied the same position rule.
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                MenuItemViewHolder myViewHolder = (MenuItemViewHolder) holder;
                JSONObject quoteItemObject = (JSONObject) mRecyclerViewItems.get(position);
                try {
                    // Declared final so the anonymous listeners below can capture this binding's
                    // values.
                    final String quoteItemQuote;
                    final int quoteItemID;

                    // getString and getInt throw JSONException when the key is missing or can't be
                    // converted. The rest of this row's binding, including its listeners, is then
                    // skipped and the stack trace is printed.
                    quoteItemQuote = quoteItemObject.getString("quote");
                    quoteItemID = quoteItemObject.getInt("id");

                    myViewHolder.quoteItemQuoteText.setText(quoteItemQuote);
                    myViewHolder.quoteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.ITEM_VIEW_COUNT++;
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ITEM_VIEW_CLK");
                            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, quoteItemID);
                            MainActivity.createAnalyticEvent(bundle);
                            Log.d(TAG, "Item quoteItemID : "+quoteItemID);

                            // With the counter starting at 0, the eighth counted action is the
                            // first to reach 8 and trigger the interstitial. After that, every
                            // action triggers it for as long as the counter stays above seven.
                            if (MainActivity.ITEM_VIEW_COUNT > 7) {
                                MainActivity.showInterstitialAd();
                            }

                        }
                    });


                    myViewHolder.quoteItemCopyQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ITEM_COPY_BTN");
                            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, quoteItemID);
                            MainActivity.createAnalyticEvent(bundle);
                            Log.d(TAG, "Item quoteItemID : "+quoteItemID);

                            clip = ClipData.newPlainText("Hindi Shayri 2017", quoteItemQuote+SHARE_APP_MESSAGE);
                            clipboard.setPrimaryClip(clip);
                            // Counted after the copy. The threshold check below still sees the new
                            // value, as it does in the other two listeners.
                            MainActivity.ITEM_VIEW_COUNT++;
                            Toast.makeText(mContext, "Copied!", Toast.LENGTH_SHORT).show();


                            if(MainActivity.ITEM_VIEW_COUNT>7){
                                MainActivity.showInterstitialAd();
                            }
                        }
                    });

                    myViewHolder.quoteItemShareQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainActivity.ITEM_VIEW_COUNT++;
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ITEM_SHARE_BTN");
                            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, quoteItemID);
                            MainActivity.createAnalyticEvent(bundle);
                            Log.d(TAG, "Item quoteItemID : "+quoteItemID);


                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, quoteItemQuote+SHARE_APP_MESSAGE);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Hindi Shayri 2017");
                            // Wrapping the intent in a chooser makes the user pick the target app
                            // on each share.
                            mContext.startActivity(Intent.createChooser(sharingIntent, "Share using..."));


                            if(MainActivity.ITEM_VIEW_COUNT>7){
                                MainActivity.showInterstitialAd();
                            }
                        }
                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            default:
                NativeExpressAdView adView =
                        (NativeExpressAdView) mRecyclerViewItems.get(position);
                ViewGroup adCardView = (ViewGroup) holder.itemView;
                // A recycled ad row may still hold its previous ad view, so it is emptied before
                // the new one goes in.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // The ad view may still be attached to another row. Android lets a view have only
                // one parent, so addView would throw IllegalStateException if it were not detached
                // first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }


                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);
        }
    }

    /**
     * The {@link MenuItemViewHolder} class. Provides a reference to each view in the menu item view.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row, so a tap anywhere on it counts as an item view.
         */
        private View quoteView;
        private TextView quoteItemQuoteText;
        private Button quoteItemCopyQuote;
        private Button quoteItemShareQuote;

        /**
         * Initialize each reference variable to its view.
         */

        MenuItemViewHolder(View view) {
            super(view);
            quoteView = view;
            quoteItemQuoteText = view.findViewById(R.id.quote_item_text);
            quoteItemCopyQuote = view.findViewById(R.id.quote_item_copy_button);
            quoteItemShareQuote = view.findViewById(R.id.quote_item_share_button);
        }
    }

    /**
     * The {@link NativeExpressAdViewHolder} class. A reference to the Native Express ad view.
     */
    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps no view references; binding uses itemView directly as the ad container.
         */
        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

}
