package com.welvonia.member.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * 商家分类 / 商家标签（分类接口给 merchantTypeId、name，标签配置接口给 id、name、imageUrl）
 */
public class MerchantTypeEntity implements Serializable, IPickerViewData {
    private String id;//标签ID
    private String merchantTypeId;//分类ID
    private String name;//分类名称 / 标签名称
    private String imageUrl;//标签图片
    /**
     * Local selection state for the pickers; not part of the response.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getMerchantTypeId() {
        return merchantTypeId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
