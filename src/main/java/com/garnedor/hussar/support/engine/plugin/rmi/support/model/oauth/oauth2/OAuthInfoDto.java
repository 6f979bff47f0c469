/*
 * Holds the settings for requesting an OAuth2 token: grant type, token URI, host, port, scheme,
 * content type and a list of OAuthParamDto entries. The header, body and query accessors each
 * filter that one list by ParamScope into a fresh map. getBodyObjectParams instead returns a
 * single body value. Subclasses override getoAuth2Type to fix the grant type.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.oauth2;

import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.constants.TempConstant;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.OAuth2Type;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.ParamScope;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.AbstractOAuthInfoDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.oauth.OAuthParamDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * oauth2相关属性
 */
public class OAuthInfoDto extends AbstractOAuthInfoDto {
    private  OAuth2Type oAuth2Type;
    private  String tokenUri;
    private List<OAuthParamDto> oAuthParamList;
    private String tokenHost;
    private String tokenport;
    private String tokenScheme;
    private String contentType = "";

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTokenHost() {
        return tokenHost;
    }

    public void setTokenHost(String tokenHost) {
        this.tokenHost = tokenHost;
    }

    public String getTokenport() {
        // With no port set, the lowercased scheme is matched against TempConstant.HTTP_KEY and
        // HTTPS_KEY to return the matching default port. Any other scheme returns the stored empty
        // port. The scheme must be set before this call, since toLowerCase is called on it.
        if(HussarUtils.isEmpty(tokenport)){
            if(TempConstant.HTTP_KEY.equals(this.getTokenScheme().toLowerCase())){
                return TempConstant.HTTP_PORT;
            }else if(TempConstant.HTTPS_KEY.equals(this.getTokenScheme().toLowerCase())){
                return TempConstant.HTTPS_PORT;
            }
        }
        return tokenport;
    }

    public void setTokenport(String tokenport) {
        this.tokenport = tokenport;
    }

    public String getTokenScheme() {
        return tokenScheme;
    }

    public void setTokenScheme(String tokenScheme) {
        this.tokenScheme = tokenScheme;
    }

    public Map<String, Object> getHeaderParams(){
        return getParams(ParamScope.HEADER);
    }
    public Map<String, Object> getBodyParams(){
        return getParams(ParamScope.BODY);
    }
    public Map<String, Object> getQueryParams(){
        return getParams(ParamScope.QUERY);
    }
    /**
     * Builds a new map on each call from the params whose scope equals the given one. Keys come
     * from paramKey, and values come through getParamValue so defaults apply. An empty list gives
     * an empty map, and if two params share a key the later one in list order wins.
     */
    private Map<String, Object> getParams(ParamScope scope){
        Map<String, Object> paramsMap = new HashMap<>();
        if (HussarUtils.isNotEmpty(getoAuthParamList())){
            for (OAuthParamDto oAuthParam : getoAuthParamList()) {
                if (scope.equals(oAuthParam.getParamScope())){
                    paramsMap.put(oAuthParam.getParamKey(),oAuthParam.getParamValue());
                }
            }
        }
        return paramsMap;
    }

    /**
     * Unlike getBodyParams, this returns only the first BODY-scoped value in list order and
     * ignores later ones. With no list or no BODY param, it returns an empty String.
     */
    public Object getBodyObjectParams(){
        if (HussarUtils.isNotEmpty(getoAuthParamList())){
            for (OAuthParamDto oAuthParam : getoAuthParamList()) {
                if (ParamScope.BODY.equals(oAuthParam.getParamScope())){
                    return oAuthParam.getParamValue();
                }
            }
        }
        return "";
    }


    public OAuth2Type getoAuth2Type() {
        return oAuth2Type;
    }

    public void setoAuth2Type(OAuth2Type oAuth2Type) {
        this.oAuth2Type = oAuth2Type;
    }

    public String getTokenUri() {
        return tokenUri;
    }

    public void setTokenUri(String tokenUri) {
        this.tokenUri = tokenUri;
    }

    public List<OAuthParamDto> getoAuthParamList() {
        return oAuthParamList;
    }

    public void setoAuthParamList(List<OAuthParamDto> oAuthParamList) {
        this.oAuthParamList = oAuthParamList;
    }
}
