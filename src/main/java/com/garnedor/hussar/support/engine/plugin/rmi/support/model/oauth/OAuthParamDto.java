/*
 * Describes one parameter of a token request: its key, value, Java type name, default and the
 * ParamScope that says where it belongs. OAuthInfoDto sorts a list of these by scope into header,
 * body and query maps. Because the value getter falls back to the default, those maps show the
 * default when no value was given.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth;

import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.ParamScope;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.ParamType;

import java.io.Serializable;

/**
 * 获取oauth2相关参数
 */
public class OAuthParamDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String paramKey;
    private Object paramValue;
    private String paramJavaType;
    private ParamScope paramScope;
    private String paramDefault;
    private ParamType paramType;

    public String getParamJavaType() {
        return paramJavaType;
    }

    public void setParamJavaType(String paramJavaType) {
        this.paramJavaType = paramJavaType;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }


    public ParamScope getParamScope() {
        return paramScope;
    }

    public void setParamScope(ParamScope paramScope) {
        this.paramScope = paramScope;
    }

    public Object getParamValue() {
        // When HussarUtils.isEmpty reports the stored value empty, the String default is returned
        // instead. The result type can therefore differ from what setParamValue was given, and
        // OAuthInfoDto.getParams puts the default into its maps.
        if (HussarUtils.isEmpty(paramValue)){
            return getParamDefault();
        }else {
            return paramValue;
        }
    }
    public void setParamValue(Object paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamDefault() {
        return paramDefault;
    }

    public void setParamDefault(String paramDefault) {
        this.paramDefault = paramDefault;
    }

    public ParamType getParamType() {
        return paramType;
    }

    public void setParamType(ParamType paramType) {
        this.paramType = paramType;
    }
}
