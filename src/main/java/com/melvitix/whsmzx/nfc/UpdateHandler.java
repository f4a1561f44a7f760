/*
 * Receives one of the integer states below through updateHandlerBack.
 */
package com.melvitix.whsmzx.nfc;

public interface UpdateHandler {
    int PLUGIN_CURRENT = 1;
    int UPDATE_LATER = 2;
    int STATE_3 = 3;
    int CHECK_FAILED = 4;

    void updateHandlerBack(int state);
}
