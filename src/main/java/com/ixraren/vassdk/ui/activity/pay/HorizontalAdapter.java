/*
 * Fills the amount tiles of the horizontal picker in PayNormalChoseAmountActivity, reading the
 * activity's amounts array and selectedIndex directly on each getView call. Each tile is inflated
 * once and its child views are cached in a ViewHolder kept as the view tag. On each call the tile
 * gets its amount text, a chosen or plain background, and a note shown only for 10 and 200. The
 * selection lives in the activity, so the adapter has no selection state of its own.
 */
package com.ixraren.vassdk.ui.activity.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.utils.SizeUtil;

class HorizontalAdapter extends BaseAdapter {
    final PayNormalChoseAmountActivity activity;

    HorizontalAdapter(PayNormalChoseAmountActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // One tile per entry of the activity's array, so the default array of eight denominations
        // gives 8.
        return activity.amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups happen only when there is no view to reuse; a recycled view
        // already carries its holder as its tag.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder(activity);
            convertView = LayoutInflater.from(activity).inflate(RUtil.getLayoutId("pptvvas4_pay_amount_item"), null);
            holder.amountText = (TextView) convertView.findViewById(RUtil.getId("amount_text"));
            holder.amountDescription = (TextView) convertView.findViewById(RUtil.getId("amount_decrible"));
            holder.backLayout = (LinearLayout) convertView.findViewById(RUtil.getId("back_linear"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.amountText.setText(activity.amounts[position] + "");

        // The tile whose position equals the activity's selectedIndex gets the chosen background,
        // and every other tile is reset to the plain one, so a reused view cannot keep a stale
        // highlight.
        if (position == activity.selectedIndex) {
            holder.backLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_amount_choice"));
        } else {
            holder.backLayout.setBackgroundResource(RUtil.getDrawableId("pptvvas4_pay_amount_no_choice"));
        }

        if (activity.amounts[position] == 10) {
            holder.amountDescription.setVisibility(View.VISIBLE);
            holder.amountDescription.setText(RUtil.getString(activity, "pptvvas4_amount_limit"));
        } else if (activity.amounts[position] == 200) {
            holder.amountDescription.setVisibility(View.VISIBLE);
            holder.amountDescription.setText(RUtil.getString(activity, "pptvvas4_amount_limit2"));
        } else {
            // Hiding the note here matters for reused views, which may still show the note of an
            // earlier 10 or 200 tile.
            holder.amountDescription.setVisibility(View.GONE);
        }

        new SizeUtil(activity).scaleView(convertView);

        return convertView;
    }

}
