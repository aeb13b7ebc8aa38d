package com.welvonia.member.eventbus;

/**
 * 功能：商家营业时间/营业状态改变后，刷新"我的"和商户中心
 */
public class OpenTimeEvent {
    private String message;

    /**
     * Subscribers react to the event type alone; the message is not read back.
     */
    public OpenTimeEvent(String message) {
        this.message = message;
    }
}
