/*
 * Holds one saved payment number as sixteen String fields, most of them settable only. Getters
 * exist only for agent type, agent number, payee name and procity. As a Parcelable, each contact
 * is written and read in one fixed field order, so a list of contacts arrives intact on the next
 * screen.
 */
package com.melvitix.whsmzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已保存的缴费号码（PAgentManageQry.do 的 List 一项）。
 * 以 ParcelableArrayList 在页面之间传递。
 */
public class PaymentContact implements Parcelable {

    private String agentType;
    private String agentNo;
    private String payeeNo;
    private String payeeName;
    private String currency;
    private String sysFlag;
    private String procity;
    private String payeeBank;
    private String bankAcType;
    private String channel;
    private String payeeAcAlias;
    private String payeeBoolGroup;
    private String mobilePhone;
    private String remarks;
    private String isSibling;
    private String endDate;

    /**
     * Gives the parser an empty instance to fill through the setters. Every field starts as null.
     */
    public PaymentContact() {
    }

    /**
     * Must read the fields in the same order writeToParcel writes them. If payeeNo and payeeName
     * were swapped only here, the number would arrive in the name field and the name in the number
     * field. No exception would be thrown, because both are strings.
     */
    protected PaymentContact(Parcel in) {
        agentType = in.readString();
        agentNo = in.readString();
        payeeNo = in.readString();
        payeeName = in.readString();
        currency = in.readString();
        sysFlag = in.readString();
        procity = in.readString();
        payeeBank = in.readString();
        bankAcType = in.readString();
        channel = in.readString();
        payeeAcAlias = in.readString();
        payeeBoolGroup = in.readString();
        mobilePhone = in.readString();
        remarks = in.readString();
        isSibling = in.readString();
        endDate = in.readString();
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    /**
     * payeeNo can be set and is parcelled, but it has no getter. A screen that receives the
     * contact cannot read it back through this class.
     */
    public void setPayeeNo(String payeeNo) {
        this.payeeNo = payeeNo;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSysFlag(String sysFlag) {
        this.sysFlag = sysFlag;
    }

    public String getProcity() {
        return procity;
    }

    public void setProcity(String procity) {
        this.procity = procity;
    }

    public void setPayeeBank(String payeeBank) {
        this.payeeBank = payeeBank;
    }

    public void setBankAcType(String bankAcType) {
        this.bankAcType = bankAcType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayeeAcAlias(String payeeAcAlias) {
        this.payeeAcAlias = payeeAcAlias;
    }

    public void setPayeeBoolGroup(String payeeBoolGroup) {
        this.payeeBoolGroup = payeeBoolGroup;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setIsSibling(String isSibling) {
        this.isSibling = isSibling;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null, so fields the response left unset
        // stay unset after the trip.
        dest.writeString(agentType);
        dest.writeString(agentNo);
        dest.writeString(payeeNo);
        dest.writeString(payeeName);
        dest.writeString(currency);
        dest.writeString(sysFlag);
        dest.writeString(procity);
        dest.writeString(payeeBank);
        dest.writeString(bankAcType);
        dest.writeString(channel);
        dest.writeString(payeeAcAlias);
        dest.writeString(payeeBoolGroup);
        dest.writeString(mobilePhone);
        dest.writeString(remarks);
        dest.writeString(isSibling);
        dest.writeString(endDate);
    }

    /**
     * newArray only allocates an array of empty slots. createFromParcel builds each contact when a
     * parcelled list is read back.
     */
    public static final Creator<PaymentContact> CREATOR = new Creator<PaymentContact>() {
        @Override
        public PaymentContact createFromParcel(Parcel in) {
            return new PaymentContact(in);
        }

        @Override
        public PaymentContact[] newArray(int size) {
            return new PaymentContact[size];
        }
    };
}
