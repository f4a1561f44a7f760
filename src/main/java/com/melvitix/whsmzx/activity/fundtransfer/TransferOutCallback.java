package com.melvitix.whsmzx.activity.fundtransfer;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.activity.personal.MyWalletActivity;
import com.melvitix.whsmzx.bean.BindCardInfo;
import com.melvitix.whsmzx.http.ApiRequests;
import com.melvitix.whsmzx.http.ResponseCallback;
import com.melvitix.whsmzx.session.SessionManager;
import com.melvitix.whsmzx.util.ActivityNavigator;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 转出业务回调
 */
class TransferOutCallback implements ResponseCallback {

    final FundTransferOutConfirmActivity activity;

    TransferOutCallback(FundTransferOutConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        List<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.tran_in_account) + "：" + CommonUtil.formatAccountNo(activity.accountNo));
        items.add(activity.getString(R.string.tran_out_amount) + "：" + AmountFormatter.formatAmount((Object) activity.amount));
        // Only the first bound card's status flag is read, so the bound card list must hold at
        // least one entry or get(0) throws.
        String  mobileEdit = ((BindCardInfo) SessionManager.getCache().getBindCardList(activity).get(0)).getStatusFlag();
        String message = activity.getString(R.string.FundTransferOut_success);
        // The alternate message is used only when isLessThan("50000", amount) holds and the flag
        // is exactly "0"; otherwise the success message stays.
        if(CommonUtil.isLessThan("50000",activity.amount)&&"0".equals(mobileEdit)){
            message =activity.getString(R.string.FundTransferOut_manager);
        }
        ActivityNavigator.showResult(activity,
                activity.getString(R.string.fund_transfer_out_title),
                 message,
                MyWalletActivity.class.getName(),items);
    }

    @Override
    public void onError(String errCode, String errMsg) {
        // On failure a new token is fetched and stored on the activity; this method shows nothing
        // itself.
        ApiRequests.requestTokenName(activity, new TransferOutPasswordSetter(this));
    }
}
