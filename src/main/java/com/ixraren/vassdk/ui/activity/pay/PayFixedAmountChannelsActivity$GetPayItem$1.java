package com.ixraren.vassdk.ui.activity.pay;

import android.content.Intent;
import android.view.View;

import com.ixraren.vassdk.model.PayChannelBean;
import com.ixraren.vassdk.ui.widget.MyHorizontalScrollView;

/**
 * Turns the tapped channel into the activity's result and closes the screen.
 */
class PayFixedAmountChannelsActivity$GetPayItem$1 implements MyHorizontalScrollView.OnItemClickListener {
        final PayFixedAmountChannelsActivity$GetPayItem task;

        PayFixedAmountChannelsActivity$GetPayItem$1(PayFixedAmountChannelsActivity$GetPayItem getPayItem) {
        this.task = getPayItem;
    }

    @Override
    public void onItemClick(View paramView, int position) {
        // The position indexes payChannels, which has the same order as the adapter rows.
        PayChannelBean pcb = this.task.activity.payChannels.get(position);
        int type = pcb.getType();
        Intent intent = new Intent(this.task.activity, PayFixAmountActivity.class);
        // Each listed type puts its type under PAY_TYPE_NAME_KEY and its cash flag under
        // "cash_can"; type 88 sends no cash flag.
        switch (type) {
            case 99:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 32:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 116:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 92:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 70:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 90:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 88:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                break;
            case 86:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 118:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 94:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            case 113:
                intent.putExtra(PayFixedAmountChannelsActivity.PAY_TYPE_NAME_KEY, pcb.getType());
                intent.putExtra("cash_can", pcb.getIsCanUseCash());
                break;
            // For an unknown type the result intent carries no extras.
            default:
                break;
        }

        // The result is sent with RESULT_CODE whatever the type, and the screen then closes.
        this.task.activity.setResult(PayFixedAmountChannelsActivity.RESULT_CODE, intent);
        this.task.activity.finish();
    }
}
