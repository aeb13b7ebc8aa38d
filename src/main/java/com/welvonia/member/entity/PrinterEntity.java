package com.welvonia.member.entity;

/**
 * 蓝牙打印机（名称、MAC 地址），本地使用，不来自接口
 */
public class PrinterEntity {
    /**
     * May be null or empty when the device reports no name; the address is the device's MAC.
     */
    private String name;
    private String address;

    public PrinterEntity(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
