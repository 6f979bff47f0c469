/*
 * Lists three login providers, each carrying the short code string returned by getValue.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

public enum  OAuthWay {
    WECHAT("wx"),QQ("qq"),QYWECHAT("qywx");

    private String value;

    OAuthWay(String value) {
        this.value = value;
    }

    OAuthWay() {
    }

    public String getValue() {
        return value;
    }
}
