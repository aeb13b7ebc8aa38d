package com.welvonia.member.eventbus;

/**
 * 功能：商品分类有变动，刷新商品管理列表
 */
public class ProductEvent {
    private String message;

    /**
     * Subscribers react to the event type alone; the message is not read back.
     */
    public ProductEvent(String message) {
        this.message = message;
    }
}
