/*
 * Converts server JSON responses into payment beans: transfer amount choices, saved payment
 * contacts, payment history, bill status and account transaction records. Each list parser reads
 * the "List" array with org.json's getJSONArray, which throws when the key is missing or not an
 * array, so those parsers return null on any such error rather than a partial list; an empty array
 * yields an empty list. Field values come through JsonUtil.getString, one key per bean setter.
 * parseBillStatus reads flat fields and fills two groups of fields only when their flags equal
 * "0".
 */
package com.melvitix.whsmzx.data;

import com.melvitix.whsmzx.bean.BillStatus;
import com.melvitix.whsmzx.bean.PayRecordBean;
import com.melvitix.whsmzx.bean.PaymentContact;
import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.bean.TransferAmount;
import com.melvitix.whsmzx.http.JsonUtil;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentParser {

    /**
     * Each entry maps to a TransferAmount with just Amount and DiscountAmount; an array of two
     * entries gives a two-item list in the same order.
     */
    public static ArrayList<TransferAmount> parseTransferAmounts(JSONObject jsonObject) {
        ArrayList<TransferAmount> list = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            list = new ArrayList<TransferAmount>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                TransferAmount ta = new TransferAmount();
                ta.setAmount(JsonUtil.getString(entry, "Amount"));
                ta.setDiscountAmount(JsonUtil.getString(entry, "DiscountAmount"));
                list.add(ta);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Discarding the partly built list means callers see null for any failure, including a
            // bad entry after good ones.
            list = null;
        }
        return list;
    }

    /**
     * Copies sixteen string fields per contact entry, keeping the array order.
     */
    public static List<PaymentContact> parsePaymentContacts(JSONObject jsonObject) {
        List<PaymentContact> paymentTos = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            paymentTos = new ArrayList<PaymentContact>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                PaymentContact to = new PaymentContact();
                to.setAgentType(JsonUtil.getString(entry, "AgentType"));
                to.setAgentNo(JsonUtil.getString(entry, "AgentNo"));
                to.setPayeeNo(JsonUtil.getString(entry, "PayeeNo"));
                to.setPayeeName(JsonUtil.getString(entry, "PayeeName"));
                to.setCurrency(JsonUtil.getString(entry, "Currency"));
                to.setSysFlag(JsonUtil.getString(entry, "SysFlag"));
                to.setProcity(JsonUtil.getString(entry, "Procity"));
                // When CommonUtil.isEmpty reports Procity as empty, it is stored as "00", so the
                // contact always carries some Procity value.
                if (CommonUtil.isEmpty(to.getProcity())) {
                    to.setProcity("00");
                }
                to.setPayeeBank(JsonUtil.getString(entry, "PayeeBank"));
                to.setBankAcType(JsonUtil.getString(entry, "BankAcType"));
                to.setChannel(JsonUtil.getString(entry, "Channel"));
                to.setPayeeAcAlias(JsonUtil.getString(entry, "PayeeAcAlias"));
                to.setPayeeBoolGroup(JsonUtil.getString(entry, "PayeeBoolGroup"));
                to.setMobilePhone(JsonUtil.getString(entry, "MobilePhone"));
                to.setRemarks(JsonUtil.getString(entry, "Remarks"));
                to.setIsSibling(JsonUtil.getString(entry, "IsSibling"));
                to.setEndDate(JsonUtil.getString(entry, "EndDate"));

                paymentTos.add(to);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // As in parseTransferAmounts, null tells the caller the response could not be fully
            // read.
            paymentTos = null;
        }
        return paymentTos;
    }

    /**
     * Each history entry keeps nine fields, among them TransState and ReturnMsg, copied as strings
     * without checking their values.
     */
    public static List<PaymentHisDetail> parsePaymentHistory(JSONObject jsonObject) {
        List<PaymentHisDetail> paymentHistories = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            paymentHistories = new ArrayList<PaymentHisDetail>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                PaymentHisDetail paymentHis = new PaymentHisDetail();
                paymentHis.setAgentNo(JsonUtil.getString(entry, "AgentNo"));
                paymentHis.setAgentType(JsonUtil.getString(entry, "AgentType"));
                paymentHis.setCityCode(JsonUtil.getString(entry, "CityCode"));
                paymentHis.setUserName(JsonUtil.getString(entry, "UserName"));
                paymentHis.setAmount(JsonUtil.getString(entry, "Amount"));
                paymentHis.setTransState(JsonUtil.getString(entry, "TransState"));
                paymentHis.setReturnMsg(JsonUtil.getString(entry, "ReturnMsg"));
                paymentHis.setRemark(JsonUtil.getString(entry, "Remark"));
                paymentHis.setTransDate(JsonUtil.getString(entry, "TransDate"));

                paymentHistories.add(paymentHis);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null on failure, like the other list parsers here.
            paymentHistories = null;
        }
        return paymentHistories;
    }

    /**
     * Has no try block and returns a new BillStatus; the three flag keys are read first, and each
     * flag decides whether its dependent group of fields is read.
     */
    public static BillStatus parseBillStatus(JSONObject jsonObject) {
        BillStatus billStatus = new BillStatus();
        // The IsPrePay key is stored through setPayType.
        billStatus.setPayType(JsonUtil.getString(jsonObject, "IsPrePay"));
        billStatus.setIsYearSupport(JsonUtil.getString(jsonObject,
                "IsYearSupport"));
        billStatus.setIsFixBill(JsonUtil.getString(jsonObject, "IsFixBill"));

        // Year amounts, balance, owed and delayed amounts are read only when IsYearSupport is
        // exactly "0"; for "1" or an empty value they stay at whatever a new BillStatus holds.
        if (!CommonUtil.isEmpty(billStatus.getIsYearSupport())
                && "0".equals(billStatus.getIsYearSupport())) {
            billStatus.setYearMinAmount(JsonUtil.getString(jsonObject,
                    "YearMinAmount"));
            billStatus.setYearAmount(JsonUtil.getString(jsonObject,
                    "YearAmount"));
            billStatus.setBalance(JsonUtil.getString(jsonObject, "Balance"));
            billStatus.setOwnedAmount(JsonUtil.getString(jsonObject, "OwnedAmount"));
            billStatus.setDelayedAmount(JsonUtil.getString(jsonObject, "DelayedAmount"));
        }

        // Likewise the fixed-bill totals and the begin and end years need IsFixBill "0"; e.g.
        // IsYearSupport "0" with IsFixBill "1" fills the year group only.
        if (!CommonUtil.isEmpty(billStatus.getIsFixBill())
                && "0".equals(billStatus.getIsFixBill())) {
            billStatus.setNeedAmountTotal(JsonUtil.getString(jsonObject,
                    "NeedAmountTotal"));
            billStatus.setStandardAmountTotal(JsonUtil.getString(jsonObject,
                    "StandardAmountTotal"));
            billStatus.setDelayedAmountTotal(JsonUtil.getString(jsonObject, "DelayedAmountTotal"));
            billStatus.setBeginYear(JsonUtil.getString(jsonObject, "BeginYear"));
            billStatus.setEndYear(JsonUtil.getString(jsonObject, "EndYear"));
        }

        return billStatus;
    }

    /**
     * Maps each record entry to fourteen string fields in array order, including FlagCD and the
     * separate TransAmtC, TransAmtD and TransAmt values, without computing any of them.
     */
    public static List<PayRecordBean> parseTransactionRecords(JSONObject jsonObject) {
        List<PayRecordBean> records = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            records = new ArrayList<PayRecordBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.getJSONObject(i);
                PayRecordBean record = new PayRecordBean();
                record.setTransDate(JsonUtil.getString(entry, "TransDate"));
                record.setMemoNo(JsonUtil.getString(entry, "MemoNo"));
                record.setMemo(JsonUtil.getString(entry, "Memo"));
                record.setFlagCD(JsonUtil.getString(entry, "FlagCD"));
                record.setTransAmtC(JsonUtil.getString(entry, "TransAmtC"));
                record.setTransAmtD(JsonUtil.getString(entry, "TransAmtD"));
                record.setTransAmt(JsonUtil.getString(entry, "TransAmt"));
                record.setBrc(JsonUtil.getString(entry, "Brc"));
                record.setBal(JsonUtil.getString(entry, "Bal"));
                record.setSerSeqNo(JsonUtil.getString(entry, "SerSeqNo"));
                record.setTransDes(JsonUtil.getString(entry, "TransDes"));
                record.setAcctNoA2(JsonUtil.getString(entry, "AcctNoA2"));
                record.setAcctNameA2(JsonUtil.getString(entry, "AcctNameA2"));
                record.setBankNameA2(JsonUtil.getString(entry, "BankNameA2"));
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Null on any JSONException, including one thrown part-way through the array.
            records = null;
        }
        return records;
    }
}
