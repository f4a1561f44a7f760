package com.melvitix.whsmzx.nfc;

public interface UpdateHandler {
    int STATE_1 = 1;
    int STATE_2 = 2;
    int STATE_3 = 3;
    int STATE_4 = 4;

    void updateHandlerBack(int state);
}
