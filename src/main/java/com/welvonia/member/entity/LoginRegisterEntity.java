package com.welvonia.member.entity;

/**
 * The login answer of a merchant.
 */
public class LoginRegisterEntity {
    private String access_token;
    private String merchantId;

    public String getAccess_token() {
        return access_token;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
