package com.melvitix.whsmzx.nfc;

public class UpdateChecker {
    private static final String TAG;

    static {
        TAG = NfcUtils.getTag(UpdateChecker.class);
    }

    public static String getUpdateXml() {
        String result;
        try {
            result = HttpHelper.fetchUrl("http://203.0.113.10:8001/download/frs/update.xml");
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static String getTestPage() {
        String result;
        try {
            result = HttpHelper.fetchStatusCode("http://www.update-server.example/download/test.html", 5000, 10000);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
