/*
 * Enumerates four OAuth2 grant modes, each carrying an integer code from 1 to 4 and a readable
 * label.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

public enum OAuth2Type {

    /**
     *授权类型
     */
    CODEAUTH(1,"授权码模式"),

    /**
     *授权类型
     */
    SIMPLEAUTH(2,"简易模式"),

    /**
     *授权类型
     */
    PASSWORDAUTH(3,"密码模式"),

    /**
     *授权类型
     */
    CLIENTAUTH(4,"客户端模式");


    private int value;
    private String msg;

    OAuth2Type(int value, String msg) {
        this.value = value;
        this.msg = msg;
    }

    OAuth2Type() {
    }

    /**
     * Returns the numeric code; no lookup from a code back to its constant is defined here.
     */
    public int getValue() {
        return value;
    }

    public String getMsg() {
        return msg;
    }
}
