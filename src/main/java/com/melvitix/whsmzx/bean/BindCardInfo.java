/*
 * Holds one bound card as strings and is filled through setters. Only the account number, bank
 * name and inner flag have getters. The other fields can be set but not read back through this
 * class, though Java serialization still writes and restores them.
 */
package com.melvitix.whsmzx.bean;

import java.io.Serializable;

/**
 * 绑定卡（登录返回的 BindList 一项）。卡号取自服务器字段 "AcctNo"。
 * 由 CacheStore 以列表存为 "bind_card_list"。
 */
public class BindCardInfo implements Serializable {

    /**
     * Keeping this value fixed lets previously stored card lists deserialize while the fields stay
     * compatible. Changing it makes older stored copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String accountNo;
    private String acName;
    private String acAlias;
    private String bankDeptId;
    private String bankName;
    private String bankAcType;
    private String currency;
    private String acctFlag;
    private String innerFlag;
    private String acState;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public void setAcAlias(String acAlias) {
        this.acAlias = acAlias;
    }

    public void setBankDeptId(String bankDeptId) {
        this.bankDeptId = bankDeptId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankAcType(String bankAcType) {
        this.bankAcType = bankAcType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAcctFlag(String acctFlag) {
        this.acctFlag = acctFlag;
    }

    public String getInnerFlag() {
        return innerFlag;
    }

    public void setInnerFlag(String innerFlag) {
        this.innerFlag = innerFlag;
    }

    public void setAcState(String acState) {
        this.acState = acState;
    }
}
