/*
 * Starts a recharge, or shows an error dialog, for a record chosen from the list given at
 * construction. The view tag sets selectedPosition, and the record at that index becomes
 * selectedRecord. Status "2" posts the user id, card number, order number and amount to
 * WHTGetSign.do, and RecordRechargeSignCallback passes the reply to recharge. Status "4" shows a
 * titleless dialog closed by DialogDismissClickListener. Other statuses do nothing.
 */
package com.melvitix.whsmzx.wht;

import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.http.NetworkRequestTask;
import com.melvitix.whsmzx.widget.UserDefinedDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeClickListener implements View.OnClickListener
{
  final WhtDetailActivity owner;
  private final List records;

  RechargeClickListener(WhtDetailActivity activity, List records)
  {
    this.owner = activity;
    this.records = records;
  }

  @Override
  public void onClick(View view)
  {
    // The cast fails if the view has no Integer tag. The index must fall within records.
    this.owner.selectedPosition = ((Integer)view.getTag()).intValue();
    this.owner.selectedRecord = ((RechargeRecord)this.records.get(this.owner.selectedPosition));
    JSONObject params = new JSONObject();
    try
    {
      params.put("pUid", this.owner.uid);

      params.put("WhtCardNo", this.owner.selectedRecord.getCardNo());

      params.put("RechargeOrderNo", this.owner.selectedRecord.getOrderNo());

      params.put("Amount", this.owner.selectedRecord.getAmount());
    }
    catch (JSONException e)
    {
      // The exception is only printed, so the request can go out missing later fields.
      e.printStackTrace();
    }
    if ("2".equals(this.owner.selectedRecord.getStatus()))
    {
      new NetworkRequestTask(this.owner, "WHTGetSign.do", params, 1, new RecordRechargeSignCallback(this)).withLoadingMessage("请稍候...").execute();
    }
    else if ("4".equals(this.owner.selectedRecord.getStatus()))
    {
      this.owner.successView = View.inflate(this.owner, R.layout.dialog_wht_payment_suc, null);
      TextView messageView = (TextView)this.owner.successView.findViewById(R.id.tv_sucMsg);
      Button button = (Button)this.owner.successView.findViewById(R.id.btn_recharge);
      messageView.setText("武汉通圈存异常，请联系客服");

      button.setText("确定");

      button.setOnClickListener(new DialogDismissClickListener(this));

      // The new dialog replaces any earlier one in owner.dialog, and DialogDismissClickListener
      // dismisses it through that field.
      this.owner.dialog = new UserDefinedDialog(this.owner, this.owner.successView);

      // The no-title feature must be requested before show().
      this.owner.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

      this.owner.dialog.show();
    }
  }
}
