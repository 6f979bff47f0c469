/*
 * Turns a stored API connector and interface record into the HTTP call description (RmiParamsDto)
 * for an API node, filling placeholders with runtime values. getParam unpacks the engine arguments
 * and calls handleParams, which loads the connector by id and the interface by connector code,
 * interface code and app id, and checks both are in use. handleRmiParams then copies host,
 * protocol, path, method and auth settings, and expands the interface's httpConfig JSON into
 * header, query and body values. A ${param.x} placeholder reads from the caller's params map, and
 * any other expression is resolved through PubVarService for the connector.
 * handleRmiParamsFromDesign builds the same DTO from values sent by the designer instead of stored
 * configuration.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.solidorg;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.api.dto.NodeBusinessVo;
import com.garnedor.hussar.support.engine.api.model.GhDataDto;
import com.garnedor.hussar.support.engine.api.model.GhDataInOutDto;
import com.garnedor.hussar.support.engine.api.support.solidorg.service.impl.AbstractGainDataGhService;
import com.garnedor.hussar.support.engine.core.annotations.SolidService;
import com.garnedor.hussar.support.engine.core.enums.EngineExceptionEnum;
import com.garnedor.hussar.support.engine.core.enums.NodeTypeEnum;
import com.garnedor.hussar.support.engine.plugin.pub.service.PubVarService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiConnectorService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.HttpBodyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.ParamScope;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiInvokeParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiParamsDto;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Registered for API nodes; the engine reaches it through getGhDataDto for the target class and
 * method names and through getParam for the argument built by handleParams.
 */
@SolidService(type = NodeTypeEnum.API, value = "com.garnedor.hussar.support.engine.plugin.rmi.support.solidorg.RmiGainDataGhServiceImpl"
        , des="api底层调用以及拼装参数固化逻辑")
public class RmiGainDataGhServiceImpl extends AbstractGainDataGhService implements RmiGainDataGhService {

    @Autowired
    private RmiInterfaceService rmiInterfaceService;
    @Autowired
    private RmiConnectorService rmiConnectorService;
    @Autowired
    private PubVarService pubVarService;

    /**
     * Finds the interface only by rmiCode equal to the node's data service code; the entity-based
     * QueryWrapper turns its non-null fields into equality conditions. No match throws
     * API_INTERFACE_EMPTY.
     */
    public GhDataDto getGhDataDto(NodeBusinessVo nodeBusinessVo, Map<String, Object> params) {
        GhDataDto ghDataDto = new GhDataDto();
        RmiInterface rmiInterface = new RmiInterface();
        rmiInterface.setRmiCode(nodeBusinessVo.getDataServiceCode());
        RmiInterface resultRmiInterface = rmiInterfaceService.getOne(new QueryWrapper<>(rmiInterface));
        HussarException.throwByNull(resultRmiInterface, RmiExceptionEnum.API_INTERFACE_EMPTY.getExceptionCode(),
                RmiExceptionEnum.API_INTERFACE_EMPTY.getMessage());
        ghDataDto.setClassName(resultRmiInterface.getRmiClass());
        ghDataDto.setMethodName(resultRmiInterface.getRmiMethod());
        return ghDataDto;
    }

    /**
     * arg[0] must be the caller's params map and arg[1] the NodeBusinessVo; fewer than two args,
     * or a second arg of another type, throws PARAM_FAIL.
     */
    public Object[] getParam(String methodName, List<GhDataInOutDto> inList, Object... arg) {
        Object[] objects = new Object[1];
        HussarException.throwBy(arg.length<2 || !(arg[1] instanceof NodeBusinessVo), EngineExceptionEnum.PARAM_FAIL.getExceptionCode(),
                EngineExceptionEnum.PARAM_FAIL.getMessage());
        NodeBusinessVo nodeBusinessVo = (NodeBusinessVo) arg[1];
        Map<String, Object> params = (Map<String, Object>) arg[0];
        // The node's model id serves as the connector id, and the single built DTO is returned as
        // a one-element argument array.
        Long connectorId = nodeBusinessVo.getModelId();
        String apiCode = nodeBusinessVo.getDataServiceCode();
        objects[0] = handleParams(params, connectorId, apiCode);
        return objects;
    }


    /**
     * Overload that always asks for formatted output (format = true).
     */
    @Override
    public Object handleParams(Map<String, Object> params, Long connectorId, String rmiCode) {
        return handleParams(params, connectorId, rmiCode, true);
    }

    /**
     * 处理rmi参数以及接口数据，拼装返回需要的参数
     *
     * @param params      入参
     * @param connectorId 连接器id
     * @param rmiCode    接口编码
     * @return 拼装返回需要的参数
     */
    @Override
    public Object handleParams(Map<String, Object> params, Long connectorId, String rmiCode, boolean format) {
        // 获取连接器，检查是否存在
        RmiConnector apiConnector = rmiConnectorService.getById(connectorId);
        HussarException.throwByNull(apiConnector, RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(),
                RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        // Any connector status other than the IN_USE value is rejected with API_CONNECTOR_NOTUSE
        // before the interface is read.
        HussarException.throwBy(!apiConnector.getConnectorStatus().equals(RmiStatusEnum.IN_USE.getValue()),
                RmiExceptionEnum.API_CONNECTOR_NOTUSE.getExceptionCode(),
                RmiExceptionEnum.API_CONNECTOR_NOTUSE.getMessage());
        // 获取接口，检查是否存在
        String connectorCode = apiConnector.getConnectorCode();
        Long appId = apiConnector.getAppId();

        // The lookup is scoped to this connector's code and app id, so an equal rmiCode under
        // another connector is not picked up.
        RmiInterface rmiInterface = rmiInterfaceService.getByConnectorCodeAndRmiCode(connectorCode, rmiCode,appId);
        HussarException.throwByNull(rmiInterface, RmiExceptionEnum.API_INTERFACE_EMPTY.getExceptionCode(),
                RmiExceptionEnum.API_INTERFACE_EMPTY.getMessage());
        // The interface must also be IN_USE, otherwise API_RMI_NOTUSE is thrown.
        HussarException.throwBy(!rmiInterface.getRmiStatus().equals(RmiStatusEnum.IN_USE.getValue()),
                RmiExceptionEnum.API_RMI_NOTUSE.getExceptionCode(),
                RmiExceptionEnum.API_RMI_NOTUSE.getMessage());
        // 最后根据规则进行拼装
        return handleRmiParams(rmiInterface, apiConnector, params, format);
    }

    /**
     * api线上逻辑拼装参数<br>
     * <blocktext><li> 线上逻辑参数拼接 1. 主机和地址 2. 认证信息和token（前端手动参与默认每个接口都要调用tokenapi，需要替换token） 3. 请求头和body参数处理 4. 将外部参数覆盖上去
     *
     * @param rmiInterface 接口
     * @param apiConnector 连接器
     * @param params       外界输入参数
     * @return 拼接后的参数
     */
    public RmiParamsDto handleRmiParams(RmiInterface rmiInterface, RmiConnector apiConnector, Map<String, Object> params, boolean format) {
        RmiParamsDto rmiParams = new RmiParamsDto();
        rmiParams.setApiConnector(apiConnector);
        // 将连接器中存在的东西与接口数据进行拼装
        rmiParams.setHost(apiConnector.getHostUrl());
        rmiParams.setScheme(apiConnector.getProtocol());
        // 默认都是/开头，将公共变量中的内容获取，然后对参数进行替换
        String rmiUri = rmiInterface.getRmiUri();
        final Long connectorId = apiConnector.getConnectorId();
        // Path placeholders are filled in non-JSON mode, so string values go in unescaped: uri
        // "/users/${param.id}" with params {id: "7"} gives "/users/7".
        rmiParams.setPath(replaceExpress(rmiUri, connectorId, params, false));
        rmiParams.setVerfy(rmiInterface.getIsAuth());
        rmiParams.setMethodName(rmiInterface.getRequestType());
        rmiParams.setAuthCode(apiConnector.getAuthCode());
        String httpConfig = rmiInterface.getHttpConfig();
        // form
        final String contentType = rmiInterface.getContentType();
        rmiParams.setContentType(contentType);

        // For form bodies the uploaded files are taken from the request stored in params under
        // "multipartRequest".
        if (HttpBodyEnum.FORM.getType().equals(contentType)) {
            MultiValueMap<String, MultipartFile> multiFileMap = new LinkedMultiValueMap<>();
            handleMultiPartFile(multiFileMap, params);

            rmiParams.setMultiFileMap(multiFileMap);
        }
        // With no httpConfig the header, query and body values are left unset on the DTO.
        if(HussarUtils.isNotEmpty(httpConfig)) {
            JSONObject httpObject = JSONObject.parseObject(httpConfig);
            // httpConfig is a JSON object keyed by scope name; a missing scope yields null, which
            // objToMap turns into an empty map.
            Map<String, Object> querys = httpObject.getObject(ParamScope.QUERY.getScope(), Map.class);
            Map<String, Object> headers = httpObject.getObject(ParamScope.HEADER.getScope(), Map.class);
            Map<String, Object> bodys = httpObject.getObject(ParamScope.BODY.getScope(), Map.class);

            // Headers are handled before query and body, and each objToMap call may set tokenKey,
            // so when the token placeholder appears in several scopes the one processed last keeps
            // its key.
            rmiParams.setHeaderMap(objToMap(apiConnector, headers, params, rmiParams));
            rmiParams.setQueryMap(objToMap(apiConnector, querys, params, rmiParams));

            // 针对json请求
            if (HttpBodyEnum.JSON.getType().equals(contentType)) {
                // For JSON bodies the template sits under the json key of the body scope and is
                // filled textually; other content types resolve body entries one by one like
                // headers.
                rmiParams.setBodyObj(handleJsonBody(apiConnector, bodys, params, rmiParams));
            } else {
                rmiParams.setBodyObj(objToMap(apiConnector, bodys, params, rmiParams));
            }
        }

        // 配置返回参数
        rmiParams.setOutParamsSchema(rmiInterface.getOutParams());
        // The format flag is only carried on the DTO for whoever executes the call.
        rmiParams.setFormat(format);
        return rmiParams;
    }

    /**
     * 将url解析的json对象转为map，并且获取参数中的表达式，替换为真实值
     *
     * @param listParams
     * @param params
     * @return
     */
    private Map<String, Object> objToMap(RmiConnector apiConnector, Map<String, Object> listParams, Map<String, Object> params
            , RmiParamsDto rmiParams) {
        // Each value is turned into text and resolved as one whole expression: "${param.x}" reads
        // params, anything else is handed to getPublicValue for the connector.
        Map<String, Object> returnMap = new HashMap<>();
        final Long connectorId = apiConnector.getConnectorId();
        if (HussarUtils.isEmpty(listParams)) {
            return returnMap;
        }
        listParams.keySet().forEach(paramKey -> {
            // Entries with an empty key are dropped from the result.
            if (HussarUtils.isNotEmpty(paramKey)) {
                Object paramValue = listParams.get(paramKey);
                //  将这个值提出来（看是否为accessToken内容，如果是，需要对当前请求给他地址），
                String paramString = String.valueOf(paramValue);
                // Only a value that is exactly the accessToken placeholder marks its key as
                // tokenKey; a value containing it among other text does not.
                if ("${global.connector.auth.accessToken}".equals(paramString)) {
                    rmiParams.setTokenKey(paramKey);
                }
                //  大括号表达 ， 判断是否在参数中，取出参数中的值
                paramValue = paramValue == null ? null : getValueByExpress(paramString, params, connectorId);
                returnMap.put(paramKey, paramValue);
            }
        });
        return returnMap;
    }


    /**
     * 获取json的处理
     * 1. 获取到json的模板参数
     * 2. 将参数中的表达式替换成参数
     * 3. 返回解析后的请求体对象
     *
     * @param bodys
     * @param params
     */
    private Object handleJsonBody(RmiConnector rmiConnector, Map<String, Object> bodys, Map<String, Object> params,
                                  RmiParamsDto rmiParams) {
        // Returns null when the body scope is empty or has no json entry.
        if (HussarUtils.isEmpty(bodys)) {
            return null;
        }
        Object json = bodys.get(HttpBodyEnum.JSON.getType());
        if (HussarUtils.isEmpty(json)) {
            return null;
        }
        String jsonStr = json.toString();
        // 获取json的模板参数
        final Long connectorId = rmiConnector.getConnectorId();
        // JSON mode escapes string values without their quotes, so the template must quote the
        // placeholder; other values go in as JSON text. Example:
        // {"n":"${param.name}","k":${param.ids}} with name a"b and ids [1,2] gives
        // {"n":"a\"b","k":[1,2]}.
        jsonStr = replaceExpress(jsonStr, connectorId, params, true);
        Gson gson = createGsonWithNullStringHandler();
        // Parsed into plain Gson structures (maps, lists, strings, and numbers as Double, so 1
        // becomes 1.0).
        Object jsonobj = gson.fromJson(jsonStr, Object.class);
        // On the toJson pass each string value goes through the registered String adapter, so
        // empty strings and the text null, in any case, are written as JSON null before the result
        // is parsed again.
        return gson.fromJson(gson.toJson(jsonobj), Object.class);
    }

    /**
     * Builds a Gson whose String adapter writes empty or "null" strings as JSON null and, when
     * reading a string token with such text, returns null; read failures are rethrown as
     * JsonSyntaxException.
     */
    private Gson createGsonWithNullStringHandler() {
        return new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter writer, String value) {
                try {
                    if (HussarUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                        writer.nullValue();
                    } else {
                        writer.value(value);
                    }
                } catch (IOException e) {
                    e.getMessage();
                }
            }

            @Override
            public String read(JsonReader jsonReader) {
                try {
                    JsonToken peek = jsonReader.peek();
                    String value = jsonReader.nextString();
                    if (peek == JsonToken.STRING) {
                        if (HussarUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
                            return null;
                        }
                    }

                    return value;
                } catch (Exception e) {
                    throw new JsonSyntaxException(e);
                }
            }
        }).create();
    }


    private void handleMultiPartFile(MultiValueMap<String, MultipartFile> multiFileMap, Map<String, Object> params) {
        // params must carry a MultipartHttpServletRequest under "multipartRequest"; UTF-8 is set
        // on it before its files are copied, and an encoding failure is wrapped in
        // HussarException.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) params.get("multipartRequest");
        try {
            multipartRequest.setCharacterEncoding("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new HussarException(e);
        }
        // Every file is copied, keeping several files under one field name.
        multiFileMap.putAll(multipartRequest.getMultiFileMap());
    }

    /**
     * 通用方法，在rmi进行调用之前，使用json模板对入参进行赋值
     * @param jsonStr
     * @param connectorId
     * @param params
     * @param json 是否为json模板，是则字符串值按json转义
     * @return
     */
    private String replaceExpress(String jsonStr, Long connectorId, Map<String, Object> params, boolean json) {
        // 获取大括号的参数
        Map<String, String> matcherParams = new HashMap<>();
        // The non-greedy group stops at the first closing brace, so "${a}${b}" yields two separate
        // placeholders.
        Pattern pattern = Pattern.compile("\\$\\{(.+?)}");
        Matcher matcher = pattern.matcher(jsonStr);
        while (matcher.find()) {
            // 以json模板的方式得出value, 反序列化的value可能仍然是一个json，
            String valueItem = matcher.group();
            Object value = getValueByExpress(valueItem, params, connectorId);
            // fastjson quotes and escapes the string, and JSON mode strips the outer quotes;
            // non-JSON mode inserts the raw string.
            if (value instanceof String) {
                String text = JSONObject.toJSONString(value);
                matcherParams.put(valueItem, json ? text.substring(1, text.length() - 1) : (String) value);
                continue;
            }
            // Non-string values, null included, are inserted as their fastjson JSON text, so null
            // becomes null and a map becomes an object literal.
            matcherParams.put(valueItem, JSONObject.toJSONString(value));
        }
        // A placeholder that occurs several times is resolved once per occurrence but stored once,
        // and the replacement covers every occurrence.
        return replaceConfigValue(matcherParams, jsonStr);
    }


    /**
     * 将配置获取到的值替换进需要替换的json配置文件中。
     *
     * @param matcherParams 满足json模板要求的参数
     * @param configValue   json配置文件
     */
    private String replaceConfigValue(Map<String, String> matcherParams, String configValue) {
        for (final String key : matcherParams.keySet()) {
            final String value = matcherParams.get(key);
            // String.replace swaps every literal occurrence of the placeholder, with no regex
            // meaning in either the key or the value.
            configValue = configValue.replace(key, value);
        }

        return configValue;
    }

    /**
     * 处理从前端画布中传过来的参数,拼装http调用需要的参数
     *
     * @param rmiInvokeParamsDto api入参
     * @param apiConnector         连接器
     * @return http调用需要的参数
     */
    public RmiParamsDto handleRmiParamsFromDesign(RmiInvokeParamsDto rmiInvokeParamsDto, RmiConnector apiConnector) {
        // Unlike handleRmiParams, the auth flag comes from the connector, the path is used as
        // sent, the body is not filled in, and no files, output schema or format flag are set.
        RmiParamsDto rmiParams = new RmiParamsDto();
        // 获取连接器配置，地址，协议，头/ 参数信息
        rmiParams.setApiConnector(apiConnector);
        rmiParams.setHost(apiConnector.getHostUrl());
        rmiParams.setScheme(apiConnector.getProtocol());
        // 地址看连接器是否添加/, 前端已经拼装好了不需要进行处理
        rmiParams.setPath(rmiInvokeParamsDto.getUri());
        // 是否有权限验证 （前端手动参与默认每个接口都要调用tokenapi，需要替换token） 是否有tokenapi
        rmiParams.setVerfy(apiConnector.getIsAuth());
        // 请求方式
        rmiParams.setMethodName(rmiInvokeParamsDto.getRequestType());
        // 权限验证方式
        rmiParams.setAuthCode(apiConnector.getAuthCode());
        // 前端传过来的参数会上去一层，将公共参数（accessToken）使用翻译器翻译（对包含这个key的，设置tokenKey）
        rmiParams.setHeaderMap((Map<String, Object>) handleMap(apiConnector, rmiInvokeParamsDto.getHeader(), rmiParams));
        rmiParams.setQueryMap((Map<String, Object>) handleMap(apiConnector, rmiInvokeParamsDto.getQuery(), rmiParams));
        // The body is passed through as received, without placeholder resolution.
        rmiParams.setBodyObj(rmiInvokeParamsDto.getBody());
        rmiParams.setContentType(rmiInvokeParamsDto.getContentType());
        return rmiParams;
    }

    /**
     * 公共方法，将前端参数使用使用public_var_service进行值获取
     *
     * @param apiConnector    连接器对象，包含连接器id
     * @param inParams            需要改变的对象
     * @param rmiParamsDto 用来设置tokenKey
     * @return 属性值都对应好了的map
     */
    private Object handleMap(RmiConnector apiConnector, Object inParams, RmiParamsDto rmiParamsDto) {
        // Input that is not a Map is returned unchanged; for a map, every value, including plain
        // text and null (as "null"), is sent to getPublicValue.
        Map<String, Object> returnMap = new HashMap<>();
        if (inParams instanceof Map) {
            Map<String, Object> itemMap = (Map<String, Object>) inParams;
            for(Map.Entry<String,Object> entry : itemMap.entrySet()) {
                if ("${global.connector.auth.accessToken}".equals(entry.getValue())) {
                    rmiParamsDto.setTokenKey(entry.getKey());
                }
                Object paramValue = pubVarService.getPublicValue(apiConnector.getConnectorId(), String.valueOf(entry.getValue()));
                returnMap.put(entry.getKey(), paramValue);
            }
            return returnMap;
        }
        return inParams;
    }

    /**
     * 根据表达式取出参数中的值（分为参数取值与公共参数取值）
     *
     * @param express 表达式
     * @param params  params参数
     */
    private Object getValueByExpress(String express, Map<String, Object> params, Long connectorId) {
        Object paramValue;
        // 在这一步要对全局参数进行处理（处理中，连接器）或者单独写一个
        if (express.matches("\\$\\{param.(.+?)}")) {
            String key = express.replaceAll("\\$\\{param.(.+?)}", "$1");
            paramValue = params.get(key);
        } else {
            // Any other expression is passed whole, ${ and } included, to the public variable
            // lookup for the connector.
            paramValue = pubVarService.getPublicValue(connectorId, express);
        }
        return paramValue;
    }

}
