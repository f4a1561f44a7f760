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
     * org.json's getJSONArray throws when "List" is missing or not an array, and the result is
     * then null. An empty array gives an empty list, so callers must handle both cases.
     */
    public static ArrayList<TransferAmount> parseTransferAmounts(JSONObject jsonObject) {
        ArrayList<TransferAmount> list = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            list = new ArrayList<TransferAmount>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject userObj = jsonArray.getJSONObject(i);
                TransferAmount ta = new TransferAmount();
                ta.setAmount(JsonUtil.getString(userObj, "Amount"));
                ta.setDiscountAmount(JsonUtil.getString(userObj, "DiscountAmount"));
                list.add(ta);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The list is reset to null so a partly filled list is never returned.
            list = null;
        }
        return list;
    }

    /**
     * Null when "List" is missing or any entry fails to parse; an empty array gives an empty list.
     */
    public static List<PaymentContact> parsePaymentContacts(JSONObject jsonObject) {
        List<PaymentContact> paymentTos = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            paymentTos = new ArrayList<PaymentContact>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject userObj = jsonArray.getJSONObject(i);
                PaymentContact to = new PaymentContact();
                to.setAgentType(JsonUtil.getString(userObj, "AgentType"));
                to.setAgentNo(JsonUtil.getString(userObj, "AgentNo"));
                to.setPayeeNo(JsonUtil.getString(userObj, "PayeeNo"));
                to.setPayeeName(JsonUtil.getString(userObj, "PayeeName"));
                to.setCurrency(JsonUtil.getString(userObj, "Currency"));
                to.setSysFlag(JsonUtil.getString(userObj, "SysFlag"));
                to.setProcity(JsonUtil.getString(userObj, "Procity"));
                // When CommonUtil.isEmpty reports Procity as empty, it is stored as "00", so the
                // contact always carries some Procity value.
                if (CommonUtil.isEmpty(to.getProcity())) {
                    to.setProcity("00");
                }
                to.setPayeeBank(JsonUtil.getString(userObj, "PayeeBank"));
                to.setBankAcType(JsonUtil.getString(userObj, "BankAcType"));
                to.setChannel(JsonUtil.getString(userObj, "Channel"));
                to.setPayeeAcAlias(JsonUtil.getString(userObj, "PayeeAcAlias"));
                to.setPayeeBoolGroup(JsonUtil.getString(userObj, "PayeeBoolGroup"));
                to.setMobilePhone(JsonUtil.getString(userObj, "MobilePhone"));
                to.setRemarks(JsonUtil.getString(userObj, "Remarks"));
                to.setIsSibling(JsonUtil.getString(userObj, "IsSibling"));
                to.setEndDate(JsonUtil.getString(userObj, "EndDate"));

                paymentTos.add(to);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            paymentTos = null;
        }
        return paymentTos;
    }

    /**
     * Same contract as parsePaymentContacts: null on any JSONException, empty list for an empty
     * array, entries in server order.
     */
    public static List<PaymentHisDetail> parsePaymentHistory(JSONObject jsonObject) {
        List<PaymentHisDetail> paymentHistories = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            paymentHistories = new ArrayList<PaymentHisDetail>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject userObj = jsonArray.getJSONObject(i);
                PaymentHisDetail paymentHis = new PaymentHisDetail();
                paymentHis.setAgentNo(JsonUtil.getString(userObj, "AgentNo"));
                paymentHis.setAgentType(JsonUtil.getString(userObj, "AgentType"));
                paymentHis.setCityCode(JsonUtil.getString(userObj, "CityCode"));
                paymentHis.setUserName(JsonUtil.getString(userObj, "UserName"));
                paymentHis.setAmount(JsonUtil.getString(userObj, "Amount"));
                paymentHis.setTransState(JsonUtil.getString(userObj, "TransState"));
                paymentHis.setReturnMsg(JsonUtil.getString(userObj, "ReturnMsg"));
                paymentHis.setRemark(JsonUtil.getString(userObj, "Remark"));
                paymentHis.setTransDate(JsonUtil.getString(userObj, "TransDate"));

                paymentHistories.add(paymentHis);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            paymentHistories = null;
        }
        return paymentHistories;
    }

    /**
     * Never returns null and reads no arrays. Optional groups are filled only when their flag is
     * exactly "0". For example, IsYearSupport "1" with IsFixBill "0" reads only the five
     * fixed-bill fields.
     */
    public static BillStatus parseBillStatus(JSONObject jsonObject) {
        BillStatus billStatus = new BillStatus();
        billStatus.setPayType(JsonUtil.getString(jsonObject, "IsPrePay"));
        billStatus.setIsYearSupport(JsonUtil.getString(jsonObject,
                "IsYearSupport"));
        billStatus.setIsFixBill(JsonUtil.getString(jsonObject, "IsFixBill"));

        // The year-payment amounts are read only when IsYearSupport equals "0"; otherwise those
        // fields keep their BillStatus defaults.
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

        // The fixed-bill totals and year range are read only when IsFixBill equals "0".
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
     * Amounts and balance are kept as unparsed strings. Returns null on any JSONException and an
     * empty list for an empty array.
     */
    public static List<PayRecordBean> parseTransactionRecords(JSONObject jsonObject) {
        List<PayRecordBean> records = null;
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            records = new ArrayList<PayRecordBean>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject userObj = jsonArray.getJSONObject(i);
                PayRecordBean record = new PayRecordBean();
                record.setTransDate(JsonUtil.getString(userObj, "TransDate"));
                record.setMemoNo(JsonUtil.getString(userObj, "MemoNo"));
                record.setMemo(JsonUtil.getString(userObj, "Memo"));
                record.setFlagCD(JsonUtil.getString(userObj, "FlagCD"));
                record.setTransAmtC(JsonUtil.getString(userObj, "TransAmtC"));
                record.setTransAmtD(JsonUtil.getString(userObj, "TransAmtD"));
                record.setTransAmt(JsonUtil.getString(userObj, "TransAmt"));
                record.setBrc(JsonUtil.getString(userObj, "Brc"));
                record.setBal(JsonUtil.getString(userObj, "Bal"));
                record.setSerSeqNo(JsonUtil.getString(userObj, "SerSeqNo"));
                record.setTransDes(JsonUtil.getString(userObj, "TransDes"));
                record.setAcctNoA2(JsonUtil.getString(userObj, "AcctNoA2"));
                record.setAcctNameA2(JsonUtil.getString(userObj, "AcctNameA2"));
                record.setBankNameA2(JsonUtil.getString(userObj, "BankNameA2"));
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A partly built list is discarded rather than returned.
            records = null;
        }
        return records;
    }
}
