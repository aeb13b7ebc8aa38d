package com.welvonia.member.ui.agency.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvonia.member.R;
import com.welvonia.member.entity.MerchantTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Category picker that allows at most two checked items at once.
 */
public class ShopCategoryListAdapter extends BaseQuickAdapter<MerchantTypeEntity, BaseViewHolder> {

    /**
     * Checked items in the order they were checked, oldest at index 0. Items, not views, because
     * a recycled view changes item.
     */
    private final List<MerchantTypeEntity> cbxPreList = new ArrayList<>();

    public ShopCategoryListAdapter() {
        super(R.layout.layout_item_shop_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, MerchantTypeEntity item) {
        final TextView tvCategory = helper.getView(R.id.tv_category);
        tvCategory.setText(item.getName());
        final CheckBox rbCategory = helper.getView(R.id.cbx_category);
        // The listener is attached before setChecked below. On a recycled view this replaces the
        // previous row's listener first, so restoring this row's state cannot change the old item.
        rbCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                tvCategory.setTextColor(Color.parseColor(isChecked ? "#0099E8" : "#333333"));
                // At most two categories stay checked; the oldest one is unchecked when a third is picked
                if (isChecked) {
                    // Below the limit, just record this item.
                    if ((cbxPreList.isEmpty() || cbxPreList.size() < 2) && !cbxPreList.contains(item)) {
                        cbxPreList.add(item);
                    }
                    else if (!cbxPreList.contains(item)){
                        // At the limit, uncheck the oldest item and redraw its row once the
                        // current bind or click is over.
                        MerchantTypeEntity oldest = cbxPreList.remove(0);
                        oldest.setChecked(false);
                        buttonView.post(() -> notifyItemChanged(mData.indexOf(oldest)));
                        cbxPreList.add(item);
                    }
                } else {
                    cbxPreList.remove(item);
                }
            }
        });
        rbCategory.setChecked(item.isChecked());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row toggles the box and runs the same listener.
                rbCategory.setChecked(!rbCategory.isChecked());
            }
        });
    }

    /**
     * Reads the item flags, not the tracked views, so rows that are off screen still count.
     * Returns an empty list when nothing is checked.
     */
    public List<MerchantTypeEntity> getCheckedList() {
        List<MerchantTypeEntity> list = new ArrayList<>();
        for (MerchantTypeEntity entity : mData) {
            if (entity.isChecked()) {
                list.add(entity);
            }
        }
        return list;
    }
}
