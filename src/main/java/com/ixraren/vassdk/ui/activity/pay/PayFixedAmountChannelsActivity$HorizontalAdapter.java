package com.ixraren.vassdk.ui.activity.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.PayChannelBean;
import com.ixraren.vassdk.utils.SizeUtil;

/**
 * Shows one row per entry of activity.payChannels and highlights the row whose type equals
 * selectedPayType.
 */
class PayFixedAmountChannelsActivity$HorizontalAdapter extends BaseAdapter {

    final PayFixedAmountChannelsActivity activity;

    PayFixedAmountChannelsActivity$HorizontalAdapter(PayFixedAmountChannelsActivity activity) {
        super();
        this.activity = activity;
    }

    public int getCount() {
        // Only built after payChannels is known to be non-null.
        return this.activity.payChannels.size();
    }

    public Object getItem(int position) {
        return this.activity.payChannels.get(position);
    }

    public long getItemId(int position) {
        // Rows have no stable ids; the position is the id.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PayFixedAmountChannelsActivity$ViewHolder viewHolder = null;
        PayChannelBean bean = this.activity.payChannels.get(position);
        // Fresh rows are inflated, bound to a holder and scaled once; recycled rows reuse their
        // holder and are not scaled again.
        if (convertView == null) {
            viewHolder = new PayFixedAmountChannelsActivity$ViewHolder(this.activity);
            convertView = LayoutInflater.from(this.activity).inflate(RUtil.getLayoutId(
                    "pptvvas4_pay_channel_item"), null);
            viewHolder.logoImage = ((ImageView) convertView
                    .findViewById(RUtil.getId("pay_logo_img")));
            viewHolder.nameText = ((TextView) convertView
                    .findViewById(RUtil.getId("pay_name_tx")));
            viewHolder.describeText = ((TextView) convertView
                    .findViewById(RUtil.getId("pay_decrible_tx")));
            //背景layout
            viewHolder.bgLayout = ((RelativeLayout) convertView
                    .findViewById(RUtil.getId("bg_layout")));
            viewHolder.newChannelImage = ((ImageView) convertView
                    .findViewById(RUtil.getId("new_channel_img")));
            convertView.setTag(viewHolder);
            SizeUtil sizeUtil = new SizeUtil(this.activity);
            sizeUtil.scaleView(convertView);
        } else {
            viewHolder = ((PayFixedAmountChannelsActivity$ViewHolder) convertView.getTag());
        }

        viewHolder.logoImage.setImageResource(bean.getLogoResource());
        viewHolder.nameText.setText(bean.getPayName());
        viewHolder.describeText.setText(bean.getDecrible());
        //选项效果
        //如果是选中的类型
        if (this.activity.selectedPayType == bean.getType()) {
            viewHolder.bgLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_channel_choice_bg"));
        } else {
            viewHolder.bgLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_channel_no_choice_bg"));
        }
        return convertView;
    }
}
