/*
 * Starts a recharge for one row of the record list adapter, or shows an error dialog. When the
 * record status is "2", the user id and the record's card number, order number and amount go to
 * WHTGetSign.do. AdapterRechargeSignCallback then passes the signed reply to the activity's
 * recharge method. When the status is "4", a dialog with a fixed message opens, and
 * AdapterDialogCloseClickListener closes it. Any other status does nothing.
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

class AdapterRechargeClickListener implements View.OnClickListener
{
  final WhtDetailActivity.RecordListAdapter owner;
  private final int position;

  AdapterRechargeClickListener(WhtDetailActivity.RecordListAdapter adapter, int position)
  {
    this.owner = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // selectedPosition comes from the view tag, while the record below is read at the position
    // given to the constructor. Both index activity.records.
    this.owner.activity.selectedPosition = ((Integer)view.getTag()).intValue();
    RechargeRecord record = this.owner.activity.records.get(this.position);
    // A JSONException is only printed, so the request can still go out with the fields that were
    // added before it.
    JSONObject params = new JSONObject();
    try
    {
      params.put("pUid", this.owner.activity.uid);

      params.put("WhtCardNo", record.getCardNo());

      params.put("RechargeOrderNo", record.getOrderNo());

      params.put("Amount", record.getAmount());
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    if ("2".equals(record.getStatus()))
    {
      new NetworkRequestTask(this.owner.activity, "WHTGetSign.do", params, 1, new AdapterRechargeSignCallback(this)).withLoadingMessage("请稍候...").execute();
    }
    else if ("4".equals(record.getStatus()))
    {
      // The inflated view and the dialog are stored on the activity, which is where
      // AdapterDialogCloseClickListener finds the dialog to dismiss.
      this.owner.activity.successView = View.inflate(this.owner.activity, R.layout.dialog_wht_payment_suc, null);
      TextView messageView = (TextView)this.owner.activity.successView.findViewById(R.id.tv_sucMsg);
      Button button = (Button)this.owner.activity.successView.findViewById(R.id.btn_recharge);
      messageView.setText("武汉通圈存异常，请联系客服");

      button.setText("确定");

      button.setOnClickListener(new AdapterDialogCloseClickListener(this));

      this.owner.activity.dialog = new UserDefinedDialog(this.owner.activity, this.owner.activity.successView);

      this.owner.activity.dialog.show();
    }
  }
}
