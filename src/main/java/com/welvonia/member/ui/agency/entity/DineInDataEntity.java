package com.welvonia.member.ui.agency.entity;

import java.util.List;

/**
 * 堂食 / 明厨亮灶审核分页列表
 */
public class DineInDataEntity {
    /**
     * May be null when the response carries no list.
     */
    private List<DineInEntity> list;

    public List<DineInEntity> getList() {
        return list;
    }
}
