/*
 * Holds one top-up denomination as text. discountAmount can be set but not read back, so only the
 * plain amount is available from this class.
 */
package com.melvitix.whsmzx.bean;

/**
 * 充值面额（MobilePayPromotionQry.do 的 List 一项）。
 */
public class TransferAmount {

    private String amount;
    private String discountAmount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }
}
