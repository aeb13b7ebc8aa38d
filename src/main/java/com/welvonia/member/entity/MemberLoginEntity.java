package com.welvonia.member.entity;

/**
 * The login answer of a school director or city partner.
 */
public class MemberLoginEntity {
    private String access_token;
    private String memberId;

    public String getAccess_token() {
        return access_token;
    }

    public String getMemberId() {
        return memberId;
    }
}
