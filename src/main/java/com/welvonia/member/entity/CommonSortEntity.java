package com.welvonia.member.entity;

/**
 * A dictionary entry (label and value).
 */
public class CommonSortEntity {
    private String label;
    private String value;

    public String getValue() {
        return value;
    }
}
