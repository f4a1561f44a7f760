/*
 * Starts a recharge or shows an error dialog for one row of the expandable record adapter. The
 * clicked record is kept on the activity as selectedRecord. Status "2" posts the user id, card
 * number, order number and amount to WHTGetSign.do, and RechargeCallback handles the reply. Status
 * "4" opens a dialog with a fixed message that DismissClickListener closes. Other statuses do
 * nothing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import org.json.JSONException;
import org.json.JSONObject;

class AdapterRechargeViewClickListener implements View.OnClickListener
{
  final WhtDetailActivity.RecordExpandableAdapter owner;

  AdapterRechargeViewClickListener(WhtDetailActivity.RecordExpandableAdapter adapter)
  {
    this.owner = adapter;
  }

  @Override
  public void onClick(View view)
  {
    // Both the index and the record come from the tag, so selectedRecord is always the record at
    // selectedPosition.
    this.owner.activity.selectedPosition = ((Integer)view.getTag()).intValue();
    this.owner.activity.selectedRecord = this.owner.activity.records.get(this.owner.activity.selectedPosition);
    JSONObject params = new JSONObject();
    try
    {
      params.put("pUid", this.owner.activity.uid);

      params.put("WhtCardNo", this.owner.activity.selectedRecord.getCardNo());

      params.put("RechargeOrderNo", this.owner.activity.selectedRecord.getOrderNo());

      params.put("Amount", this.owner.activity.selectedRecord.getAmount());
    }
    catch (JSONException e)
    {
      // The exception is only printed, and the request is still sent with the fields added so far.
      e.printStackTrace();
    }
    if ("2".equals(this.owner.activity.selectedRecord.getStatus()))
    {
      new NetworkRequestTask(this.owner.activity, "WHTGetSign.do", params, 1, new RechargeCallback(this)).withLoadingMessage("请稍候...").execute();
    }
    else if ("4".equals(this.owner.activity.selectedRecord.getStatus()))
    {
      this.owner.activity.successView = View.inflate(this.owner.activity, R.layout.dialog_wht_payment_suc, null);
      TextView messageView = (TextView)this.owner.activity.successView.findViewById(R.id.tv_sucMsg);
      Button button = (Button)this.owner.activity.successView.findViewById(R.id.btn_recharge);
      messageView.setText("武汉通圈存异常，请联系客服");

      button.setText("确定");

      button.setOnClickListener(new DismissClickListener(this));

      // The dialog replaces whatever activity.dialog held before. The close listener dismisses the
      // dialog through that field.
      this.owner.activity.dialog = new UserDefinedDialog(this.owner.activity, this.owner.activity.successView);

      this.owner.activity.dialog.show();
    }
  }
}
