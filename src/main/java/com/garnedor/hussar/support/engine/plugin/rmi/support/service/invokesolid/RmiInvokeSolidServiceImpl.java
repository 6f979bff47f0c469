/*
 * Runs a stored remote interface call through one of three entry paths: a designer test with a
 * given interface definition, a form-designer call addressed by app id and connector id, and a
 * regular invoke addressed by connector code and interface code. Each path looks up the connector
 * and applies its own checks. It then has rmiGainDataGhService turn the interface, connector and
 * parameters into an RmiParamsDto, and returns whatever rmiClientService.invokeUrl returns. Only
 * the regular invoke path checks both the connector and the interface status. The test and regular
 * paths validate parameters against the JSON schema kept in the interface's inParams; the
 * form-designer path skips that check.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.invokesolid;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiConnectorService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiInvokeParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiClientService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.solidorg.RmiGainDataGhServiceImpl;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.jsonschema.api.service.SchemaService;
import com.garnedor.hussar.support.rmi.api.dto.RmiInvokeDto;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 固化接口请求
 */
@Service
public class RmiInvokeSolidServiceImpl implements RmiInvokeSolidService {

    @Autowired
    private RmiClientService rmiClientService;

    @Autowired
    private RmiGainDataGhServiceImpl rmiGainDataGhService;

    @Autowired
    private RmiConnectorService rmiConnectorService;

    @Autowired
    private RmiInterfaceService rmiInterfaceService;
    @Autowired
    private SchemaService schemaService;

    /**
     * 测试固化接口
     *
     * @param rmiInterface 远程方法接口
     * @return 对象类型
     */
    @Override
    public Object invokeSolidRmiTest(RmiInterface rmiInterface, Map<String, Object> params) {
        // A null interface definition fails here, before any database lookup.
        HussarException.throwByNull(rmiInterface,
                RmiExceptionEnum.API_INTERFACE_EMPTY.getExceptionCode(), RmiExceptionEnum.API_INTERFACE_EMPTY.getMessage());
        //1、获取连接器
        String connectorCode = rmiInterface.getConnectorCode();
        Long appId = rmiInterface.getAppId();
        // The app id condition is added only when the interface carries an app id; without one,
        // the connector is matched by its code alone.
        RmiConnector returnRmiConnector = rmiConnectorService.getOne(new LambdaQueryWrapper<RmiConnector>()
                .eq(RmiConnector::getConnectorCode, connectorCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiConnector::getAppId, appId));
        // Unlike invoke, this test path does not check the connector status, so a connector that
        // is not in use can still be tested.
        HussarException.throwByNull(returnRmiConnector,
                RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());

        // 校验设计器中入参是否符合预设
        String inParams = rmiInterface.getInParams();
        // Schema validation runs before the request is built, so invalid input never reaches the
        // remote call.
        checkParams(inParams, params);

        //4、构造请求信息：请求接口地址、请求参数（路径、请求体等）
        RmiParamsDto rmiParamsDto = rmiGainDataGhService.handleRmiParams(rmiInterface, returnRmiConnector, params,false);
        //5、发起请求
        return rmiClientService.invokeUrl(rmiParamsDto);
    }

    @Override
    public Object invokeSolidRmiFormDesign(String appId, Long connectorId, RmiInvokeParamsDto rmiInvokeParamsDto) {
        // The three null checks run in this order, so a missing DTO is reported before a missing
        // app id or connector id.
        HussarException.throwByNull(rmiInvokeParamsDto, RmiExceptionEnum.API_INTERFACE_EMPTY.getExceptionCode(), RmiExceptionEnum.API_INTERFACE_EMPTY.getMessage());
        HussarException.throwByNull(appId, RmiExceptionEnum.APPID_EMPTY.getExceptionCode(), RmiExceptionEnum.APPID_EMPTY.getMessage());
        HussarException.throwByNull(connectorId, RmiExceptionEnum.CONNECTOR_ID_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_ID_EMPTY.getMessage());
        //1、获取连接器
        RmiConnector rmiConnector = new RmiConnector();
        // appId arrives as a String, so a non-numeric value throws NumberFormatException from
        // Long.valueOf.
        rmiConnector.setAppId(Long.valueOf(appId));
        rmiConnector.setConnectorId(connectorId);
        // A wrapper built from an entity filters on the entity's non-null fields, here the app id
        // and connector id set just above.
        rmiConnector = rmiConnectorService.getOne(new LambdaQueryWrapper<>(rmiConnector));
        HussarException.throwByNull(rmiConnector, RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        // A connector that exists but is not in use is rejected before any parameter conversion.
        HussarException.throwBy(!rmiConnector.getConnectorStatus().equals(RmiStatusEnum.IN_USE.getValue()),
                RmiExceptionEnum.API_CONNECTOR_NOTUSE.getExceptionCode(),
                RmiExceptionEnum.API_CONNECTOR_NOTUSE.getMessage());
        //4、设计器参数转换
        RmiParamsDto rmiParamsDto = rmiGainDataGhService.handleRmiParamsFromDesign(rmiInvokeParamsDto, rmiConnector);
        //5、发起请求
        return rmiClientService.invokeUrl(rmiParamsDto);
    }
    /**
     * Entry point for normal calls, with the full set of checks: the DTO, both codes, connector
     * existence and status, and interface existence and status, followed by schema validation.
     */
    @Override
    public Object invoke(RmiInvokeDto rmiInvokeDto) {
        HussarException.throwBy(HussarUtils.isEmpty(rmiInvokeDto), RmiExceptionEnum.RMI_INVOKE_DTO_EMPTY.getExceptionCode(), RmiExceptionEnum.RMI_INVOKE_DTO_EMPTY.getMessage());
        //1、获取连接器
        String connectorCode = rmiInvokeDto.getConnectorCode();
        HussarException.throwByNull(connectorCode, RmiExceptionEnum.CONNECTOR_CODE_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_CODE_EMPTY.getMessage());
        String rmiCode = rmiInvokeDto.getRmiCode();
        HussarException.throwByNull(rmiCode, RmiExceptionEnum.RMI_CODE_EMPTY.getExceptionCode(), RmiExceptionEnum.RMI_CODE_EMPTY.getMessage());
        Long appId = rmiInvokeDto.getAppId();
        // This flag is computed once and reused for both lookups, so the connector and the
        // interface are filtered on app id consistently.
        boolean appIdExist = HussarUtils.isNotEmpty(appId);
        RmiConnector rmiConnector = rmiConnectorService
                .getOne(new LambdaQueryWrapper<RmiConnector>()
                        .eq(RmiConnector::getConnectorCode, connectorCode)
                        .eq(appIdExist, RmiConnector::getAppId, appId));
        HussarException.throwByNull(rmiConnector, RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(), RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        HussarException.throwBy(!rmiConnector.getConnectorStatus().equals(RmiStatusEnum.IN_USE.getValue()),
                RmiExceptionEnum.API_CONNECTOR_NOTUSE.getExceptionCode(),
                RmiExceptionEnum.API_CONNECTOR_NOTUSE.getMessage());
        //2、获取RPC接口信息
        RmiInterface rmiInterface = rmiInterfaceService
                .getOne(new LambdaQueryWrapper<RmiInterface>()
                        .eq(RmiInterface::getConnectorCode, connectorCode)
                        .eq(RmiInterface::getRmiCode, rmiCode)
                        .eq(appIdExist, RmiInterface::getAppId, appId));
        HussarException.throwByNull(rmiInterface,
                RmiExceptionEnum.API_INTERFACE_EMPTY.getExceptionCode(), RmiExceptionEnum.API_INTERFACE_EMPTY.getMessage());
        // The interface must be in use as well as its connector; each failure raises a different
        // error code.
        HussarException.throwBy(!rmiInterface.getRmiStatus().equals(RmiStatusEnum.IN_USE.getValue()),
                RmiExceptionEnum.API_RMI_NOTUSE.getExceptionCode(), RmiExceptionEnum.API_RMI_NOTUSE.getMessage());
        //3、对params进行校验
        String inParams = rmiInterface.getInParams();
        // checkParams substitutes an empty map only for validation. The map passed to
        // handleRmiParams below is still the caller's own, null included.
        Map<String, Object> params = rmiInvokeDto.getParams();
        checkParams(inParams, params);
        //4、构造请求信息：请求接口地址、请求参数（路径、请求体等）
        RmiParamsDto rmiParamsDto = rmiGainDataGhService.handleRmiParams(rmiInterface, rmiConnector, params,true);
        //5、发起请求
        return rmiClientService.invokeUrl(rmiParamsDto);
    }

    /**
     * When inParams is empty, no validation is done. Otherwise params is checked against the
     * schema, and null or empty params are first replaced by an empty map so that the validator
     * receives a map.
     */
    private void checkParams(String inParams, Map<String, Object> params) {
        if (HussarUtils.isEmpty(params)) {
            params = new HashMap<>();
        }
        if (HussarUtils.isNotEmpty(inParams)) {
            try {
                // Any exception from the schema validator is caught, printed and rethrown as a
                // HussarException. Only the original message is kept, after a fixed prefix.
                schemaService.validate(inParams, params);
            }catch (Exception e){
                e.printStackTrace();
                throw new HussarException(String.format("接口参数转换异常:%s",e.getMessage()));
            }
        }
    }
}
