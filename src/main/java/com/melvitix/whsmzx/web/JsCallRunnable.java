/*
 * Turns a native call request into a javascript: URL loaded into the activity's WebView, where
 * NativeCall.androidGetValue evaluates a CSII function on an entry of NativeCall.csii__data. The
 * action string picks the function, index picks the data entry, and value is passed as an extra
 * argument for some actions. Four actions also store value in the activity's callbackIndex before
 * loading the URL, so a later reply can be matched to it.
 */
package com.melvitix.whsmzx.web;

class JsCallRunnable implements Runnable {
    final NewWebViewActivity.MyJavaScriptInterface owner;
    private final String action;
    private final int index;
    private final int value;

    JsCallRunnable(NewWebViewActivity.MyJavaScriptInterface owner, String action, int index, int value) {
        this.owner = owner;
        this.action = action;
        this.index = index;
        this.value = value;
    }

    @Override
    public void run()
    {
        // Actions are compared case-sensitively with equals on the literal, so a null or unknown
        // action falls through every branch and loads nothing.
        if ("SetTitle".equals(this.action)) {
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_SetTitle(NativeCall.csii__data["
                            + this.index + "]," + this.value + ")\")");
        }
        else if ("Toast".equals(this.action)) {
            // Toast, Alert, showDialog, FinishWeb, Confirm and Share pass only the data entry;
            // value is not used for them.
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Toast(NativeCall.csii__data["
                            + this.index + "])\")");
        }
        else if ("Alert".equals(this.action)) {
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Alert(NativeCall.csii__data["
                            + this.index + "])\")");
        }
        else if ("showDialog".equals(this.action)) {
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_ShowDialog(NativeCall.csii__data["
                    + this.index + "])\")");
        }
        else if ("FinishWeb".equals(this.action))
        {
         // FinishWeb calls NativeCall_AlertBottom, not a function named after the action.
         this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_AlertBottom(NativeCall.csii__data["
                  + this.index + "])\")");
        }
        else if ("Confirm".equals(this.action)) {
         this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Confirm(NativeCall.csii__data["
                  + this.index + "])\")");
        }
        else if ("SendRequest".equals(this.action)) {
         // SendRequest passes index itself as the first argument and reads its data from the next
         // slot: index 3 and value 7 give
         // CSII.NativeCall_SendRequest(3,NativeCall.csii__data[4],7).
         this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_SendRequest("
                  + this.index + ",NativeCall.csii__data[" + (this.index + 1) + "]," + this.value + ")\")");
        }
        else if ("DatePicker".equals(this.action)) {
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_DatePicker(NativeCall.csii__data["
             + this.index + "]," + this.value + ")\")");
        }
        else if ("Authenticatetoken".equals(this.action)) {
            // callbackIndex is written before the script is queued, so it already holds value when
            // the script runs.
            this.owner.activity.callbackIndex = this.value;
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_TZM(NativeCall.csii__data["
             + this.index + "]," + this.value + ")\")");
        }
        else if ("CloseConfirm".equals(this.action)) {
            this.owner.activity.callbackIndex = this.value;
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Dialog(NativeCall.csii__data["
             + this.index + "]," + this.value + ")\")");
        }
        else if ("Authenticatemsg".equals(this.action)) {
            this.owner.activity.callbackIndex = this.value;
            this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Authenticatemsg(NativeCall.csii__data["
             + this.index + "]," + this.value + ")\")");
        }
        else if ("gotoUrl".equals(this.action)) {
         this.owner.activity.callbackIndex = this.value;
         // gotoUrl calls CSII.NativeSetActionId, which lacks the NativeCall_ prefix the other
         // branches use.
         this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeSetActionId(NativeCall.csii__data["
          + this.index + "]," + this.value + ")\")");
        }
        // 分享
        else if ("Share".equals(this.action)) {
        	this.owner.activity.webView.loadUrl("javascript:NativeCall.androidGetValue(\"CSII.NativeCall_Share(NativeCall.csii__data["
         + this.index + "])\")");
        }
    }
}
