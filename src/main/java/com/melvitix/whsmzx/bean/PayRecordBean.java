/*
 * Holds one transaction line, with every date and amount kept as the server's text. selected is
 * the only client-side state. It starts false in each new instance, so records rebuilt from a
 * fresh response all start collapsed.
 */
package com.melvitix.whsmzx.bean;

/**
 * 交易明细一条（EAcTrsDetailQry.do 的 List 一项）；selected 表示列表中是否展开。
 */
public class PayRecordBean {

    /**
     * Dates and amounts are text, so sorting or comparing them needs parsing first. Text order
     * matches numeric order only when values have the same length.
     */
    private String transDate;
    private String memoNo;
    private String memo;
    private String flagCD;
    /**
     * transAmtC and transAmtD can be set but not read through this class. Only transAmt has a
     * getter.
     */
    private String transAmtC;
    private String transAmtD;
    private String transAmt;
    private String brc;
    private String bal;
    private String serSeqNo;
    private String transDes;
    private String acctNoA2;
    private String acctNameA2;
    private String bankNameA2;
    /**
     * A primitive boolean, so it defaults to false and can never be null, unlike the String
     * fields.
     */
    private boolean selected;

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setMemoNo(String memoNo) {
        this.memoNo = memoNo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getFlagCD() {
        return flagCD;
    }

    public void setFlagCD(String flagCD) {
        this.flagCD = flagCD;
    }

    public void setTransAmtC(String transAmtC) {
        this.transAmtC = transAmtC;
    }

    public void setTransAmtD(String transAmtD) {
        this.transAmtD = transAmtD;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public void setTransAmt(String transAmt) {
        this.transAmt = transAmt;
    }

    public void setBrc(String brc) {
        this.brc = brc;
    }

    public String getBal() {
        return bal;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public String getSerSeqNo() {
        return serSeqNo;
    }

    public void setSerSeqNo(String serSeqNo) {
        this.serSeqNo = serSeqNo;
    }

    public String getTransDes() {
        return transDes;
    }

    public void setTransDes(String transDes) {
        this.transDes = transDes;
    }

    public String getAcctNoA2() {
        return acctNoA2;
    }

    public void setAcctNoA2(String acctNoA2) {
        this.acctNoA2 = acctNoA2;
    }

    public String getAcctNameA2() {
        return acctNameA2;
    }

    public void setAcctNameA2(String acctNameA2) {
        this.acctNameA2 = acctNameA2;
    }

    public String getBankNameA2() {
        return bankNameA2;
    }

    public void setBankNameA2(String bankNameA2) {
        this.bankNameA2 = bankNameA2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
