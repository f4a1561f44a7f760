/*
 * List adapter for a payment screen with two row kinds chosen by each item's getItemType: type 0
 * rows are past transactions bound through a view holder, and any other type is the cost summary
 * row. For payTypeCode 09 the summary row shows the sections the BillStatus marks available,
 * rebuilds payTypes from them and sends the handler the code of the selected option.
 * PayTypeClickListener and PayTypeSelectListener read and change payTypes, selectedIndex and
 * handler through package access, so a choice made in the dialog is kept across rebinds.
 */
package com.melvitix.whsmzx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.whsmzx.R;
import com.melvitix.whsmzx.bean.BillStatus;
import com.melvitix.whsmzx.bean.PaymentHisDetail;
import com.melvitix.whsmzx.util.AmountFormatter;
import com.melvitix.whsmzx.util.CommonUtil;
import com.melvitix.whsmzx.widget.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PaymentCostAdapter extends BaseAdapter {

	private List<PaymentHisDetail> items;
	Context context;
	private BillStatus costDetail;
	private String payTypeCode;
    /**
     * Index into payTypes of the option shown and sent on each bind; it must stay below the size
     * of the payTypes built on the next bind, because getView indexes with it directly.
     */
    int selectedIndex = 0;
    /**
     * Receives one message per bind of a code-09 summary row and one per dialog confirmation; arg1
     * carries 0, 2 or 3.
     */
    Handler handler;
	/**
	 * Null until the first code-09 summary bind, then rebuilt on every such bind and shared with
	 * the dialog, so it reflects the BillStatus flags of the latest bind.
	 */
	ArrayList<String> payTypes;
	private Bitmap placeholder = null;

	public PaymentCostAdapter(Context context,
                              List<PaymentHisDetail> items,
                              String payTypeCode,Handler handler,BillStatus costDetail) {
		this.context = context;
		this.items = items;
		this.payTypeCode = payTypeCode;
		this.handler = handler;
		this.costDetail = costDetail;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match the two layouts; getItemType must return 0 or 1, since ListView
		// expects each type to be below getViewTypeCount.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getItemType();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PaymentCostViewHolder holder = null;
		// ListView recycles a view only into a position of the same type, so only type 0 views
		// carry a holder tag; summary rows look up their children on every bind.
		if (convertView == null) {
			int type = getItemViewType(position);
			if (type == 0) {
				holder = new PaymentCostViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_lv_phonepay_comment, null);
				holder.avatarView = (CircularImage) convertView
						.findViewById(R.id.circle_payment_comment);
				holder.transDateView = (TextView) convertView
						.findViewById(R.id.TransDate_tv);
				holder.amountView = (TextView) convertView
						.findViewById(R.id.Amount_tv);
				holder.returnMsgView = (TextView) convertView
						.findViewById(R.id.ReturnMsg_tv);
				convertView.setTag(holder);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_lv_payment_cost, null);
			}
		} else {
			if (getItemViewType(position) == 0) {
				holder = (PaymentCostViewHolder) convertView.getTag();
			}
		}

		if (getItemViewType(position) == 0) {
			// Resets the avatar on each bind so a recycled row does not keep another row's image.
			showPlaceholder(holder.avatarView);
			holder.transDateView.setText(items.get(position).getTransDate());
			holder.amountView.setText(AmountFormatter.format(items.get(position).getAmount()));
			holder.returnMsgView.setText(items.get(position).getReturnMsg());
			// Only the exact texts 交易成功 and 交易失败 change the colour; any other message keeps the
			// colour the recycled view last had.
			if ("交易成功".equals(items.get(position).getReturnMsg())) {
				holder.returnMsgView.setTextColor(context.getResources()
						.getColor(R.color.tv_green));
			} else if ("交易失败".equals(items.get(position).getReturnMsg())) {
				holder.returnMsgView.setTextColor(context.getResources()
						.getColor(R.color.tv_red));
			}
		} else {
			TextView tv_payAmount = (TextView) convertView
					.findViewById(R.id.need_pay_amount_tv);
			tv_payAmount.setText(AmountFormatter.format(items.get(position).getNeedPayAmount()));
			CircularImage circle_payment_iv = (CircularImage) convertView
					.findViewById(R.id.circle_payment_iv);
			TextView pay_name_tv = (TextView) convertView
					.findViewById(R.id.pay_name_tv);
			// The 03, 04, 12 and 13 branches set the same icon; 06 also relabels the balance
			// title, and 09 additionally builds the pay-type options.
			if ("03".equals(payTypeCode)) {
				circle_payment_iv
						.setImageResource(R.drawable.login_success_icon1);
			} else if ("04".equals(payTypeCode)) {
				circle_payment_iv
						.setImageResource(R.drawable.login_success_icon1);
			} else if ("12".equals(payTypeCode)) {
				circle_payment_iv
						.setImageResource(R.drawable.login_success_icon1);
			} else if ("13".equals(payTypeCode)) {
				circle_payment_iv
						.setImageResource(R.drawable.login_success_icon1);
			} else if ("06".equals(payTypeCode)) {
				// 数字电视
				circle_payment_iv
						.setImageResource(R.drawable.login_success_icon1);
				pay_name_tv.setText("您的数字电视账户余额:");
			} else if ("09".equals(payTypeCode)) {
				circle_payment_iv
						.setImageResource(R.drawable.login_success_icon1);
                // Options are appended in a fixed order, each only when its BillStatus flag is the
                // string 0, so an option's index depends on which earlier ones are present.
                // Example: with no prepaid option but both others, 年优惠 is index 0 and 定额票 is index
                // 1.
                payTypes = new ArrayList<String>();
				LinearLayout paytype_ll = (LinearLayout) convertView.findViewById(R.id.paytype_ll);
				LinearLayout IsYearSupport_ll = (LinearLayout) convertView.findViewById(R.id.IsYearSupport_ll);
				LinearLayout IsFixBill_ll = (LinearLayout) convertView.findViewById(R.id.IsFixBill_ll);
				TextView paytype_tv = (TextView) convertView.findViewById(R.id.paytype_tv);
				//缴费方式
				if ("0".equals(costDetail.getPayType())) {
					payTypes.add("预存缴费");
					paytype_ll.setVisibility(View.VISIBLE);
				}else {
					paytype_ll.setVisibility(View.GONE);
				}


				//年金优惠信息
				TextView YearMinAmount_tv = (TextView) convertView.findViewById(R.id.YearMinAmount_tv);
				TextView YearAmount_tv = (TextView) convertView.findViewById(R.id.YearAmount_tv);
				TextView Balance_tv = (TextView) convertView.findViewById(R.id.Balance_tv);
				TextView OwnedAmount_tv = (TextView) convertView.findViewById(R.id.OwnedAmount_tv);
				TextView DelayedAmount_tv = (TextView) convertView.findViewById(R.id.DelayedAmount_tv);

				// The annual-discount section and its option appear only when getIsYearSupport is
				// exactly 0; its five amounts are formatted through AmountFormatter.
				if (!CommonUtil.isEmpty(costDetail.getIsYearSupport()) && "0".equals(costDetail.getIsYearSupport())) {
					IsYearSupport_ll.setVisibility(View.VISIBLE);
					payTypes.add("年优惠");

					YearMinAmount_tv.setText(AmountFormatter.format(costDetail.getYearMinAmount()));

					YearAmount_tv.setText(AmountFormatter.format(costDetail.getYearAmount()));

					Balance_tv.setText(AmountFormatter.format(costDetail.getBalance()));

					OwnedAmount_tv.setText(AmountFormatter.format(costDetail.getOwnedAmount()));

					DelayedAmount_tv.setText(AmountFormatter.format(costDetail.getDelayedAmount()));

				}else {
					IsYearSupport_ll.setVisibility(View.GONE);
				}

				//定票票信息
				TextView BeginYear_tv = (TextView) convertView.findViewById(R.id.BeginYear_tv);
				TextView EndYear_tv = (TextView) convertView.findViewById(R.id.EndYear_tv);
				TextView NeedAmountTotal_tv = (TextView) convertView.findViewById(R.id.NeedAmountTotal_tv);
				TextView StandardAmountTotal_tv = (TextView) convertView.findViewById(R.id.StandardAmountTotal_tv);
				TextView DelayedAmountTotal_tv = (TextView) convertView.findViewById(R.id.DelayedAmountTotal_tv);

				// The fixed-bill section and its option appear only when getIsFixBill is exactly
				// 0; the years are shown as given and the three totals are formatted.
				if (!CommonUtil.isEmpty(costDetail.getIsFixBill()) && "0".equals(costDetail.getIsFixBill())) {
					IsFixBill_ll.setVisibility(View.VISIBLE);
					payTypes.add("定额票");

					BeginYear_tv.setText(costDetail.getBeginYear());
					EndYear_tv.setText(costDetail.getEndYear());
					NeedAmountTotal_tv.setText(AmountFormatter.format(costDetail.getNeedAmountTotal()));
					StandardAmountTotal_tv.setText(AmountFormatter.format(costDetail.getStandardAmountTotal()));
					DelayedAmountTotal_tv.setText(AmountFormatter.format(costDetail.getDelayedAmountTotal()));
				}else {
					IsFixBill_ll.setVisibility(View.GONE);
				}
				// The option chosen last (selectedIndex) is shown and sent again on every bind; until
				// one is chosen, that is the first available option, in the order 预存缴费, 年优惠,
				// 定额票. With none offered, the row shows none.
				String payType = payTypes.isEmpty() ? null : payTypes.get(selectedIndex);
				paytype_tv.setText(payType);

				// The code sent is 0 for 预存缴费, 2 for 年优惠 and 3 for 定额票; with no option a message
				// still goes out, with arg1 left at 0.
				Message message =Message.obtain();
				if ("预存缴费".equals(payType)) {
					message.arg1 =0;
				} else if ("年优惠".equals(payType)) {
					message.arg1 =2;
				}else if ("定额票".equals(payType)) {
					message.arg1 =3;
				}
				// Sent on every bind, including rebinds while scrolling, so the handler can
				// receive the same code many times.
				handler.sendMessage(message);

				// A new listener on each bind, pointing at this row's paytype_tv, so the dialog
				// writes the choice into the view currently on screen.
				paytype_ll.setOnClickListener(new PayTypeClickListener(this,paytype_tv));

			}
		}
		return convertView;
	}

	/**
	 * Holds the four child views of a transaction row so rebinding skips findViewById; only type 0
	 * rows have one.
	 */
	private class PaymentCostViewHolder {
		CircularImage avatarView;
		TextView transDateView;
		TextView amountView;
		TextView returnMsgView;

	}

	private void showPlaceholder(ImageView avatarView) {
		avatarView.setImageResource(R.drawable.login_success_icon1);
	}
}
