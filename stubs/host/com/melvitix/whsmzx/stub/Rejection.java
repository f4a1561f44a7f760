package com.melvitix.whsmzx.stub;

/**
 * Part of the backend stand-in: a refused request. The server answers it as
 * {"_RejCode": code, "_RejMsg": message}, which the app's NetworkRequestTask turns into
 * onFailure(code, message) and an error dialog ("role.invalid_user" and "forceout" into its
 * back-to-login dialogs).
 */
public class Rejection extends Exception {

    private static final long serialVersionUID = 1L;

    private final String code;

    public Rejection(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
