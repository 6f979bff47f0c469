/*
 * Names where a request parameter is placed (header, query or body) as the lowercase string that
 * getScope returns.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.enums;

public enum ParamScope {
    HEADER("header","参数作用在header上"),QUERY("query","参数作用在query上"),BODY("body","参数作用在body上");

    private String scope;
    private String msg;

    ParamScope(String scope, String msg) {
        this.scope = scope;
        this.msg = msg;
    }

    ParamScope() {
    }

    public String getScope() {
        return scope;
    }
}
