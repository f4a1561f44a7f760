/*
 * Shows the nfcresult layout in a window without a title bar; the feature must be requested before
 * setContentView.
 */
package com.melvitix.whsmzx.nfc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.melvitix.whsmzx.R;

public class NFCResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nfcresult);
    }

}
