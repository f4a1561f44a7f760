/*
 * Holds one electronic account as strings, with setters to fill it and a getter only for the
 * account number. It can travel two ways: as a Parcelable between screens, or through Java
 * serialization for stored copies. The Parcelable path works only while writeToParcel and the
 * Parcel constructor handle all seventeen fields in the same order.
 */
package com.melvitix.whsmzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 电子账户（登录返回的 AcList 一项，字段名同服务器）。
 * 由 CacheStore 存为 "bind_account"，并以 Parcelable 放入 Intent（"detail"）。
 */
public class Account implements Parcelable, Serializable {

    /**
     * If this value changes, copies serialized under the old value fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String accountNo;
    private String acName;
    private String acAlias;
    private String bankAcType;
    private String currency;
    private String acState;
    private String cRFlag;
    private String acSeq;
    private String bankSeq;
    private String cifSeq;
    private String acPermit;
    private String deptSeq;
    private String deptId;
    private String primaryFlag;
    private String openChannel;
    private String vouType;
    private String subAcctNo;

    /**
     * Gives the parser an empty instance to fill through the setters. Every field starts as null.
     */
    public Account() {
    }

    /**
     * Parcel data is positional, so fields must be read in exactly the order writeToParcel writes
     * them. Every field is a String, so adding, removing or swapping one field on only one side
     * throws nothing. It silently shifts each later value into the wrong field; for example,
     * bankSeq would receive cifSeq's text.
     */
    protected Account(Parcel in) {
        accountNo = in.readString();
        acName = in.readString();
        acAlias = in.readString();
        bankAcType = in.readString();
        currency = in.readString();
        acState = in.readString();
        cRFlag = in.readString();
        acSeq = in.readString();
        bankSeq = in.readString();
        cifSeq = in.readString();
        acPermit = in.readString();
        deptSeq = in.readString();
        deptId = in.readString();
        primaryFlag = in.readString();
        openChannel = in.readString();
        vouType = in.readString();
        subAcctNo = in.readString();
    }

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

    public void setBankAcType(String bankAcType) {
        this.bankAcType = bankAcType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAcState(String acState) {
        this.acState = acState;
    }

    public void setCRFlag(String cRFlag) {
        this.cRFlag = cRFlag;
    }

    public void setAcSeq(String acSeq) {
        this.acSeq = acSeq;
    }

    public void setBankSeq(String bankSeq) {
        this.bankSeq = bankSeq;
    }

    public void setCifSeq(String cifSeq) {
        this.cifSeq = cifSeq;
    }

    public void setAcPermit(String acPermit) {
        this.acPermit = acPermit;
    }

    public void setDeptSeq(String deptSeq) {
        this.deptSeq = deptSeq;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setPrimaryFlag(String primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    public void setOpenChannel(String openChannel) {
        this.openChannel = openChannel;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public void setSubAcctNo(String subAcctNo) {
        this.subAcctNo = subAcctNo;
    }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writes null strings as null and reads them back as null, so a partly filled
        // account survives the round trip unchanged.
        dest.writeString(accountNo);
        dest.writeString(acName);
        dest.writeString(acAlias);
        dest.writeString(bankAcType);
        dest.writeString(currency);
        dest.writeString(acState);
        dest.writeString(cRFlag);
        dest.writeString(acSeq);
        dest.writeString(bankSeq);
        dest.writeString(cifSeq);
        dest.writeString(acPermit);
        dest.writeString(deptSeq);
        dest.writeString(deptId);
        dest.writeString(primaryFlag);
        dest.writeString(openChannel);
        dest.writeString(vouType);
        dest.writeString(subAcctNo);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild an Account. newArray only
     * allocates an array of null slots.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
