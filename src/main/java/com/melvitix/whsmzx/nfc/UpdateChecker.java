/*
 * Wraps HttpHelper so that any failure comes back as null instead of an exception.
 */
package com.melvitix.whsmzx.nfc;

public class UpdateChecker {
    private static final String TAG;

    static {
        TAG = NfcUtils.getTag(UpdateChecker.class);
    }

    public static String getUpdateXml() {
        String result;
        try {
            // Returns the raw body text unparsed, or null on a non-200 reply.
            result = HttpHelper.fetchUrl(Constants.UPDATE_URL);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static String getTestPage() {
        String result;
        try {
            // Gives the test URL 5 s to connect and 10 s to read, and returns the status code as
            // text.
            result = HttpHelper.fetchStatusCode(Constants.TEST_URL, 5000, 10000);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
