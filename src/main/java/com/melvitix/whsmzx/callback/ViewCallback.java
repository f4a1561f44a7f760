/*
 * Declares a single callback invoked with the View that was clicked.
 */
package com.melvitix.whsmzx.callback;

import android.view.View;

public interface ViewCallback {

    void onViewClick(View v);
}
