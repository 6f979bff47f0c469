/*
 * Maps short body-type keys such as "json" to the content type sent on an HTTP request, plus a
 * description. findByType turns a configured key back into its constant.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

public enum HttpBodyEnum {
    /**
     * 表单提交
     */
    FORM("form","multipart/form-data","表单提交"),

    /**
     * json提交
     */
    JSON("json","application/json","json提交"),

    /**
     * xml提交
     */
    XML("xml","application/xml","xml提交"),

	/**
	 * FORM_URLENCODED提交
	 */
	FORM_URLENCODED("form-urlencoded","application/x-www-form-urlencoded","form-urlencoded提交");

    private String type;
    private String val;
    private String dec;

    HttpBodyEnum(String type,String val, String des) {
        this.type = type;
        this.val = val;
        this.dec = des;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    /**
     * Matches exactly and case-sensitively against each constant's type, so "json" yields JSON
     * while "JSON" or "text" yield null. typeStr must be non-null, otherwise the equals call
     * throws NullPointerException.
     */
    public static HttpBodyEnum findByType(String typeStr) {
        for (HttpBodyEnum httpBodyEnum : values()) {
            if (typeStr.equals(httpBodyEnum.getType())) {
                return httpBodyEnum;
            }
        }
        return null;
    }
}
