/*
 * Builds and runs one remote HTTP call from an RmiParamsDto. invokeUrl fills a fresh RmiApiRequest
 * from the DTO fields that are not empty. It hands verification data to the shared BaseInterceptor
 * as request attributes. For headers it uses the caller's own headers, or else forwards the
 * current servlet request's headers, minus any that the three private filter methods reject. When
 * asked, the success result is reshaped through SchemaDataGeneratorService, and errors are logged
 * and rethrown as HussarException.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.impl;

import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.constants.TempConstant;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.HttpBodyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.interceptor.BaseInterceptor;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiClientService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.SchemaDataGeneratorService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.core.RmiApi;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequest;
import com.garnedor.hussar.support.rmi.core.http.RmiApiRequestType;
import com.garnedor.hussar.support.rmi.core.multipart.RmiApiMultipart;
import com.garnedor.hussar.support.rmi.core.utils.RmiApiDataType;
import com.garnedor.hussar.support.rmi.plugin.spring.file.SpringMultipartFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.MultiValueMap;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;

/**
 *  远程调用实现类
 *
 */
@Service("com.garnedor.hussar.support.engine.plugin.rmi.service.impl.rmiClientServiceImpl")
public class RmiClientServiceImpl implements RmiClientService {


    private static final Logger LOGGER = LoggerFactory.getLogger(RmiClientServiceImpl.class);

    /**
     * Taken once at construction and shared by every call; it both receives per-request attributes
     * and is added as the request interceptor.
     */
    private final BaseInterceptor baseInterceptor;

    /**
     * Used only inside the success callback when schema formatting is requested.
     */
    @Autowired
    private SchemaDataGeneratorService schemaDataGeneratorService;

    public RmiClientServiceImpl(ObjectProvider<BaseInterceptor> baseInterceptorObjectProvider) {
        this.baseInterceptor = baseInterceptorObjectProvider.getIfUnique();
    }

    /**
     * Applied to every request; defaults to 10000 when the property is absent.
     */
    @Value("${hussar.support.engine.timeout:10000}")
    private Integer timeout;

    /**
     *   远程连接器调用
     * @param  rmiParam 连接器调用信息
     * @return 调用返回值
     */
    @Override
    public Object invokeUrl(RmiParamsDto rmiParam) {
        // Rejects a null parameter bundle with the PARAMS_EMPTY code before any request is built.
        HussarException.throwByNull(rmiParam, RmiExceptionEnum.PARAMS_EMPTY.getExceptionCode(), RmiExceptionEnum.PARAMS_EMPTY.getMessage());
        RmiApiRequest<?> request = RmiApi.request();
        request.setTimeout(timeout);
        //请求拦截器传递参数设置
        baseInterceptor.addAttribute(request, TempConstant.IS_VERFY, rmiParam.isVerfy());
        // Only when the flag is the string "1" are the connector, auth code and, if present, an
        // external token key attached for the interceptor to use.
        if ("1".equals(rmiParam.isVerfy())) {
            baseInterceptor.addAttribute(request, TempConstant.CONNECTOR_API, rmiParam.getApiConnector());
            baseInterceptor.addAttribute(request, TempConstant.AUTH_CODE, rmiParam.getAuthCode());
            //填入外部获取的token key信息
            if(HussarUtils.isNotEmpty(rmiParam.getTokenKey())){
                baseInterceptor.addAttribute(request, TempConstant.TOKEN_KEY, rmiParam.getTokenKey());
            }
        }
        // The type is set here, before the GET and POST checks further down that depend on it.
        RmiApiRequestType rmiApiRequestType = RmiApiRequestType.findType(rmiParam.getMethodName());
        request.setType(rmiApiRequestType);
        if (HussarUtils.isNotEmpty(rmiParam.getHost())) {
            if(rmiParam.getHost().contains(":")){
                String[] hostarray = rmiParam.getHost().split(":");
                request.setHost(hostarray[0]);
                request.setPort(Integer.valueOf(hostarray[1]));
            }else {
                request.setHost(rmiParam.getHost());
            }
        }
        if (HussarUtils.isNotEmpty(rmiParam.getPort())) {
            request.setPort(Integer.valueOf(rmiParam.getPort()));
        }
        if (HussarUtils.isNotEmpty(rmiParam.getPath())) {
            request.setPath(rmiParam.getPath());
        }
        if (HussarUtils.isNotEmpty(rmiParam.getScheme())) {
            request.setScheme(rmiParam.getScheme());
        }
        if (HussarUtils.isNotEmpty(rmiParam.getUrl())) {
            request.setUrl(rmiParam.getUrl());
        }
        if (HussarUtils.isNotEmpty(rmiParam.getQueryMap())) {
            request.addQuery(rmiParam.getQueryMap());
        }
        // Caller-supplied headers replace forwarding entirely; inbound headers are copied only
        // when none are given.
        if (HussarUtils.isNotEmpty(rmiParam.getHeaderMap())) {
            request.addHeader(rmiParam.getHeaderMap());
        } else {
            // 如果接口调用时没有填写 header 参数，尝试获取当前请求的 header 并过滤掉防重放的、本请求自身的（主机、长度）与用户凭据的 header
            RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
            // Outside a servlet request thread no attributes are bound, so nothing is forwarded.
            if (requestAttributes != null && !HussarUtils.isEmpty(requestAttributes)) {
                HttpServletRequest currentRequest = ((ServletRequestAttributes) requestAttributes).getRequest();
                Enumeration<String> headerNames = currentRequest.getHeaderNames();
                if (headerNames!= null) {
                    while (headerNames.hasMoreElements()) {
                        String headerName = headerNames.nextElement();
                        // A header is dropped if any filter matches, e.g. "X-Nonce" as
                        // anti-replay, "Cookie" as a credential, or "Content-Type" on a GET with
                        // no body.
                        if (shouldFilterHeaderForGetRequest(headerName,request,rmiParam)||isAntiReplayHeader(headerName)||isOwnOrCredentialHeader(headerName)){
                            continue;
                        }
                        // getHeader returns only the first value, so a repeated header is
                        // forwarded once.
                        String headerValue = currentRequest.getHeader(headerName);
                        request.addHeader(headerName,headerValue);
                    }
                }
            }
        }
        if (HussarUtils.isNotEmpty(rmiParam.getBodyObj())) {
            request.addBody(rmiParam.getBodyObj());
            // 带请求体的GET请求改用httpclient后端发送
            if (request.getType().equals(RmiApiRequestType.GET)) {
                request.setBackend(TempConstant.HTTPCLIENT_BACKEND_NAME);
            }
        }
        if (HussarUtils.isNotEmpty(rmiParam.getDataTypeStr())) {
            request.setDataType(RmiApiDataType.findByName(rmiParam.getDataTypeStr()));
        }
        if (HussarUtils.isNotEmpty(rmiParam.getContentType())) {
            // The content type is only applied to POST; for other methods it is ignored. An
            // unknown type fails with CONNECT_TYPE_ERROR.
            if (RmiApiRequestType.POST.equals(rmiApiRequestType)) {
                HttpBodyEnum httpBodyEnum = HttpBodyEnum.findByType(rmiParam.getContentType());
                HussarException.throwBy(HussarUtils.isEmpty(httpBodyEnum), RmiExceptionEnum.CONNECT_TYPE_ERROR.getExceptionCode(), RmiExceptionEnum.CONNECT_TYPE_ERROR.getMessage());
                request.setContentType(httpBodyEnum.getVal());
                // In form mode each uploaded file becomes one multipart named after its form
                // field; a field with two files gives two parts with the same name, and fields
                // with empty lists are skipped.
                if (HussarUtils.equals(HttpBodyEnum.FORM, httpBodyEnum)) {
                    MultiValueMap<String, MultipartFile> multiFileMap = rmiParam.getMultiFileMap();
                    List<RmiApiMultipart> rmiApiMultiparts = new ArrayList<>();
                    for (Map.Entry<String, List<MultipartFile>> entry : multiFileMap.entrySet()) {
                        if (HussarUtils.isNotEmpty(entry.getValue())) {
                            entry.getValue().forEach(m -> {
                                RmiApiMultipart<MultipartFile, SpringMultipartFile> rmiApiMultipart = new SpringMultipartFile();
                                rmiApiMultipart.setFileName(m.getOriginalFilename());
                                rmiApiMultipart.setName(entry.getKey());
                                rmiApiMultipart.setContentType(m.getContentType());
                                rmiApiMultipart.setData(m);
                                rmiApiMultiparts.add(rmiApiMultipart);
                            });
                        }
                    }
                    request.setMultiparts(rmiApiMultiparts);
                }
            }
        }
        if (HussarUtils.isNotEmpty(rmiParam.getOnSuccess())) {
            request.setOnSuccess(rmiParam.getOnSuccess());
        }
        if (HussarUtils.isNotEmpty(rmiParam.getOnError())) {
            request.setOnError(rmiParam.getOnError());
        }
        if (HussarUtils.isNotEmpty(rmiParam.getSuccessWhen())) {
            request.setSuccessWhen(rmiParam.getSuccessWhen());
        }
        // Added after all addAttribute calls above, so the interceptor sees the full set when the
        // request runs.
        request.addInterceptor(baseInterceptor);
        String outParamsSchema = rmiParam.getOutParamsSchema();
        boolean format = rmiParam.isFormat();
        // Formatting happens only when a schema is present and the format flag is true; the
        // callback swaps the response result for the schema-shaped data.
        if (HussarUtils.isNotEmpty(outParamsSchema)&&format) {
            request.onSuccess((data, req, res) ->{
                try {
                    Object result = schemaDataGeneratorService.generateFormattedData(outParamsSchema, data);
                    res.setResult(result);
                }catch (Exception e){
                    e.printStackTrace();
                    // Any conversion failure is reported with this fixed message; the cause is
                    // printed to standard error first.
                    throw new HussarException("连接器接口出参转换失败");
                }
            });
        }
        // Transport errors are logged, then rethrown as HussarException through throwBy, so
        // execute does not return normally on failure.
        request.onError((ex, req, res) -> {
            LOGGER.error(ex.getMessage());
            HussarException.throwBy(true, ex.getMessage());
        });

        // With a return class, execute converts the result to that type; without one, it returns
        // its default result.
        if (HussarUtils.isNotEmpty(rmiParam.getReturnClassType())) {
            return request.execute(rmiParam.getReturnClassType());
        } else {
            return request.execute();
        }
    }
    /**
     * Matching is case-insensitive and mostly by substring, so "X-Timestamp" and "Sign-Nonce" both
     * match. Only "x-request-id" must match the whole name, and "anti-replay" only as a prefix.
     */
    private boolean isAntiReplayHeader(String headerName) {
        String lowerHeaderName = headerName.toLowerCase();
        return lowerHeaderName.contains("timestamp") ||
                lowerHeaderName.contains("nonce") ||
                lowerHeaderName.contains("signature") ||
                lowerHeaderName.contains("checkcode") ||
                lowerHeaderName.contains("data-digest") ||
                lowerHeaderName.contains("jstime") ||
                lowerHeaderName.contains("uniqueid") ||
                lowerHeaderName.equals("x-request-id") ||
                lowerHeaderName.startsWith("anti-replay") ||
                lowerHeaderName.contains("encrypt-header");
    }

    /**
     * 当前请求自身的 header（主机、长度）与用户凭据，不转给远程连接器
     */
    private boolean isOwnOrCredentialHeader(String headerName) {
        // Exact, case-insensitive names only: host and content-length describe the inbound
        // request, while authorization and cookie carry the caller's credentials.
        String lowerHeaderName = headerName.toLowerCase();
        return lowerHeaderName.equals("host") ||
                lowerHeaderName.equals("content-length") ||
                lowerHeaderName.equals("authorization") ||
                lowerHeaderName.equals("cookie");
    }

    /**
     * Drops content-type and content-length only for a GET with no body; a POST, or a GET with a
     * body, keeps its inbound content-type.
     */
    private boolean shouldFilterHeaderForGetRequest(String headerName,RmiApiRequest<?> request,RmiParamsDto rmiParam) {
        String lowerHeaderName = headerName.toLowerCase();
        return RmiApiRequestType.GET.equals(request.getType())
                && HussarUtils.isEmpty(rmiParam.getBodyObj())
                && ("content-type".equals(lowerHeaderName) || "content-length".equals(lowerHeaderName));
    }
}
