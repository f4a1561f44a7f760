/*
 * Shows the response's "Content" text in the activity's adView, colouring the text between each
 * pair of curly quotes red, and hides adLayout when that text is empty. Its results live on
 * NFCStart fields (content, paddedContent and both quote-index lists), which it overwrites on each
 * success. The span offsets are measured on paddedContent, the same string set into adView, so
 * they line up with the displayed text.
 */
package com.melvitix.whsmzx.nfc;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.http.ResponseCallback;

class ContentHighlightCallback implements ResponseCallback {
    final NFCStart activity;

    ContentHighlightCallback(NFCStart activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if(!TextUtils.isEmpty(JsonUtil.getString(response, "Content"))) {
            this.activity.content = JsonUtil.getString(response, "Content");
            // The two-character prefix is later covered by a transparent span, so it takes up
            // space but is not seen; every index below counts it.
            this.activity.paddedContent = "一二" + this.activity.content;
            this.activity.adView.setText(this.activity.paddedContent);
            this.activity.openQuoteIndexes = new ArrayList();
            this.activity.closeQuoteIndexes = new ArrayList();
            int searchFrom = 0;

            // collect the positions of all opening and closing quotes
            int index;
            // Each search starts one past the last hit, so the list comes out in ascending order
            // and no quote is counted twice.
            for(; this.activity.paddedContent.indexOf("“", searchFrom + 1) != -1; searchFrom = index) {
                index = this.activity.paddedContent.indexOf("“", searchFrom + 1);
                this.activity.openQuoteIndexes.add(Integer.valueOf(index));
            }

            for(searchFrom = 0; this.activity.paddedContent.indexOf("”", searchFrom) != -1; searchFrom = index + 1) {
                index = this.activity.paddedContent.indexOf("”", searchFrom);
                this.activity.closeQuoteIndexes.add(Integer.valueOf(index));
            }

            // The builder starts from the text just set, so its offsets match the indexes
            // collected above.
            SpannableStringBuilder builder = new SpannableStringBuilder(this.activity.adView.getText().toString());
            builder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each opening quote pairs with the closing quote of the same rank; a quote without its
            // pair, or a pair that closes before it opens, is left plain.
            for(int i = 0; i < this.activity.openQuoteIndexes.size() && i < this.activity.closeQuoteIndexes.size(); ++i) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                // The +1 excludes the opening quote itself, and the end offset is exclusive, so
                // neither quote mark is coloured. For example, content 说“好” padded becomes 一二说“好”:
                // the open quote is at 3 and the close quote at 5, so only index 4 (好) turns red.
                int start = this.activity.openQuoteIndexes.get(i).intValue() + 1;
                int end = this.activity.closeQuoteIndexes.get(i).intValue();
                if (start <= end) {
                    builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            this.activity.adView.setText(builder);
            this.activity.adLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.adLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A failed request leaves the ad area and the activity's fields as they were.
     */
    @Override
    public void onFailure(String code, String message) {
    }
}
