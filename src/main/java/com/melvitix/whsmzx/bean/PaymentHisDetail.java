/*
 * Holds one row of payment history. itemType lets one list hold two kinds of rows: history rows
 * and the trailing amount-due row. Each field is the server's text and stays null unless its
 * setter is called.
 */
package com.melvitix.whsmzx.bean;

/**
 * 缴费记录一行（PAgentDetailQry.do 的 List 一项）。
 * itemType 0 为历史记录行，1 为末尾的应缴金额行（needPayAmount）。
 */
public class PaymentHisDetail {

    /**
     * A primitive int that defaults to 0, so a row built without setItemType counts as a history
     * row. Only 0 and 1 are described; other values have no defined meaning here.
     */
    private int itemType;
    private String agentNo;
    private String agentType;
    private String cityCode;
    private String userName;
    private String amount;
    /**
     * Null unless setNeedPayAmount is called. Like amount, it is text that must be parsed before
     * any arithmetic.
     */
    private String needPayAmount;
    private String transState;
    private String returnMsg;
    private String remark;
    private String transDate;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(String needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    /**
     * transState has a setter but no getter, while returnMsg can be read back.
     */
    public void setTransState(String transState) {
        this.transState = transState;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }
}
