/*
 * Holds one bill query result. Every value, including amounts and years, is kept as the exact text
 * the server sent, with one getter and one setter per field. Nothing here parses, checks or
 * combines values. Callers must convert amounts themselves and must handle null for any field the
 * response left out.
 */
package com.melvitix.whsmzx.bean;

/**
 * 账单状态（AgentPayQry.do，缴费类型 09）。
 * payType 为服务器的 IsPrePay，"0" 表示可预存缴费；IsYearSupport、IsFixBill 同样以 "0" 表示可选。
 */
public class BillStatus {

    private String payType;
    private String isYearSupport;
    /**
     * Amounts are strings, so comparing them as text gives the wrong order. For example, "9.00"
     * sorts after "10.00" as text. Parse them into numbers before any comparison or arithmetic.
     */
    private String yearMinAmount;
    private String yearAmount;
    private String balance;
    private String ownedAmount;
    private String delayedAmount;
    private String isFixBill;
    private String needAmountTotal;
    private String standardAmountTotal;
    private String delayedAmountTotal;
    /**
     * The year range is stored as two independent strings. Any span or year count must be worked
     * out by the caller.
     */
    private String beginYear;
    private String endYear;

    /**
     * Each getter returns the stored reference as is, or null if the matching setter was never
     * called.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getIsYearSupport() {
        return isYearSupport;
    }

    public void setIsYearSupport(String isYearSupport) {
        this.isYearSupport = isYearSupport;
    }

    public String getYearMinAmount() {
        return yearMinAmount;
    }

    public void setYearMinAmount(String yearMinAmount) {
        this.yearMinAmount = yearMinAmount;
    }

    public String getYearAmount() {
        return yearAmount;
    }

    public void setYearAmount(String yearAmount) {
        this.yearAmount = yearAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getOwnedAmount() {
        return ownedAmount;
    }

    public void setOwnedAmount(String ownedAmount) {
        this.ownedAmount = ownedAmount;
    }

    public String getDelayedAmount() {
        return delayedAmount;
    }

    public void setDelayedAmount(String delayedAmount) {
        this.delayedAmount = delayedAmount;
    }

    public String getIsFixBill() {
        return isFixBill;
    }

    public void setIsFixBill(String isFixBill) {
        this.isFixBill = isFixBill;
    }

    public String getNeedAmountTotal() {
        return needAmountTotal;
    }

    public void setNeedAmountTotal(String needAmountTotal) {
        this.needAmountTotal = needAmountTotal;
    }

    public String getStandardAmountTotal() {
        return standardAmountTotal;
    }

    public void setStandardAmountTotal(String standardAmountTotal) {
        this.standardAmountTotal = standardAmountTotal;
    }

    public String getDelayedAmountTotal() {
        return delayedAmountTotal;
    }

    public void setDelayedAmountTotal(String delayedAmountTotal) {
        this.delayedAmountTotal = delayedAmountTotal;
    }

    public String getBeginYear() {
        return beginYear;
    }

    public void setBeginYear(String beginYear) {
        this.beginYear = beginYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }
}
