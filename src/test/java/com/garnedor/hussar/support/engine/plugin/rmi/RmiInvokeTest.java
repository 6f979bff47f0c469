/*
 * End-to-end tests of calling configured interfaces through the public invoke service, the test
 * and form-designer entry points, and the engine node path that resolves a bean and method for
 * reflective use. Each test saves interfaces on a fresh connector, enables it, lets the call reach
 * the local server, and checks both what the server received and what the caller got back.
 * Templates use ${param.x} for call parameters and ${name} for connector variables. In-params and
 * out-params hold JSON schemas: a mismatching input fails, and undeclared output fields are
 * dropped.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.support.engine.api.dto.NodeBusinessVo;
import com.garnedor.hussar.support.engine.api.model.GhDataDto;
import com.garnedor.hussar.support.engine.api.support.solidorg.service.GainDataGhService;
import com.garnedor.hussar.support.engine.core.enums.EngineExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiInvokeParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.model.params.RmiParamsDto;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.invokesolid.RmiInvokeSolidService;
import com.garnedor.hussar.support.engine.plugin.rmi.support.solidorg.RmiGainDataGhServiceImpl;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.api.service.RmiInvokeService;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ReflectionUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

class RmiInvokeTest extends PluginTestBase {

    @Autowired
    private RmiInvokeService invokeService;

    @Autowired
    private RmiInvokeSolidService invokeSolidService;

    @Autowired
    private ApplicationContext applicationContext;

    @Test
    void invokeFillsTheTemplateChecksParamsAndShapesTheAnswer() {
        RmiConnector connector = addConnector("0", null);
        RmiInterface order = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        // ${param.id} fills the path, so id 42 targets /orders/42, where the fixed reply below
        // waits.
        order.setRmiUri("/orders/${param.id}");
        order.setRequestType("post");
        order.setContentType("json");
        // httpConfig groups header, query and body. The body text puts ${param.name} inside quotes
        // and ${param.tags} bare, so the string must be escaped and the list inserted as a JSON
        // array.
        order.setHttpConfig("{\"header\":{\"X-User\":\"${param.user}\"},\"query\":{\"lang\":\"${param.lang}\"},"
                + "\"body\":{\"json\":\"{\\\"name\\\":\\\"${param.name}\\\",\\\"tags\\\":${param.tags}}\"}}");
        // In-params require an integer id. Out-params declare only id and items[].sku.
        order.setInParams("{\"type\":\"object\",\"required\":[\"id\"],\"properties\":{\"id\":{\"type\":\"integer\"}}}");
        order.setOutParams("{\"type\":\"object\",\"properties\":{\"id\":{\"type\":\"integer\"},"
                + "\"items\":{\"type\":\"array\",\"items\":{\"type\":\"object\",\"properties\":{\"sku\":{\"type\":\"string\"}}}}}}");
        interfaceService.saveRmiInterface(order);
        setStatus(connector, RmiStatusEnum.IN_USE);
        // The fixed reply carries the extra fields secret and cost, which the out-params schema
        // must remove.
        REMOTE.reply("/orders/42", 200, "{\"id\":42,\"secret\":\"s\",\"items\":[{\"sku\":\"a\",\"cost\":3}]}");

        Object answer = invokeService.invoke(invokeDto(order,
                map("id", 42, "user", "u1", "lang", "zh", "name", "n\"1", "tags", Collections.singletonList("x"))));

        // The answer keeps only declared fields, so secret and items[].cost are gone.
        assertEquals("{\"id\":42,\"items\":[{\"sku\":\"a\"}]}", JSON.toJSONString(answer));
        JSONObject sent = REMOTE.received("/orders/42").get(0);
        assertEquals("POST", sent.getString("method"));
        assertEquals("u1", sent.getJSONObject("headers").getString("x-user"));
        assertEquals("lang=zh", sent.getString("query"));
        // The value n"1 arrives escaped as n\"1, and the list arrives as ["x"].
        assertEquals("{\"name\":\"n\\\"1\",\"tags\":[\"x\"]}", sent.getString("body"));
        // An id of "abc" cannot become the declared integer, so the call fails with a parameter
        // conversion message.
        assertHussar("接口参数转换异常", () -> invokeService.invoke(invokeDto(order, map("id", "abc"))));
    }

    @Test
    void invokeRefusesDisabledPartsUnknownContentTypeAndErrorStatus() {
        RmiConnector connector = addConnector("0", null);
        RmiInterface failing = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        failing.setRmiUri("/failing");
        interfaceService.saveRmiInterface(failing);
        RmiInterface yaml = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        yaml.setRequestType("post");
        yaml.setContentType("yaml");
        interfaceService.saveRmiInterface(yaml);
        // The connector is still NOT_USE, so the call fails with API_CONNECTOR_NOTUSE.
        assertHussar(RmiExceptionEnum.API_CONNECTOR_NOTUSE, () -> invokeService.invoke(invokeDto(failing, null)));

        setStatus(connector, RmiStatusEnum.IN_USE);
        failing.setRmiStatus(RmiStatusEnum.NOT_USE.getValue());
        // The generic updateById is used because saveRmiInterface refuses edits while the
        // connector is enabled. The disabled interface then yields API_RMI_NOTUSE.
        interfaceService.updateById(failing);
        assertHussar(RmiExceptionEnum.API_RMI_NOTUSE, () -> invokeService.invoke(invokeDto(failing, null)));

        // Enabling again re-enables the interface through the status cascade, so the next call
        // reaches the server.
        setStatus(connector, RmiStatusEnum.IN_USE);
        REMOTE.reply("/failing", 500, "remote broke");
        // A 500 reply surfaces as an exception whose message contains the remote body.
        assertHussar("remote broke", () -> invokeService.invoke(invokeDto(failing, null)));
        // Content type "yaml" is rejected with CONNECT_TYPE_ERROR.
        assertHussar(RmiExceptionEnum.CONNECT_TYPE_ERROR, () -> invokeService.invoke(invokeDto(yaml, null)));
    }

    @Test
    void testInterfaceAndFormDesignerCall() {
        RmiConnector connector = addConnector("0", null);
        RmiInterface draft = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        draft.setRmiUri("/draft/${param.id}");
        // The unsaved draft is called with the given params while its connector is still NOT_USE,
        // and the call succeeds; id 7 fills the path to give /draft/7.
        Map<?, ?> tested = (Map<?, ?>) invokeSolidService.invokeSolidRmiTest(draft, map("id", 7));
        assertEquals("/draft/7", tested.get("path"));

        saveVariable(connector.getConnectorId(), "region", "eu");
        // The form-designer call takes a raw request shape plus an app id string and a connector
        // id. Query values resolve connector variables, so ${region} becomes eu, and the call is
        // refused until the connector is enabled.
        RmiInvokeParamsDto design = new RmiInvokeParamsDto();
        design.setUri("/design");
        design.setRequestType("get");
        design.setQuery(map("region", "${region}"));
        design.setHeader(map("X-Form", "f1"));
        String appId = "1";
        assertHussar(RmiExceptionEnum.API_CONNECTOR_NOTUSE,
                () -> invokeSolidService.invokeSolidRmiFormDesign(appId, connector.getConnectorId(), design));
        setStatus(connector, RmiStatusEnum.IN_USE);
        Map<?, ?> designed = (Map<?, ?>) invokeSolidService.invokeSolidRmiFormDesign(appId, connector.getConnectorId(), design);
        assertEquals("/design", designed.get("path"));
        assertEquals("region=eu", designed.get("query"));
        assertEquals("f1", ((Map<?, ?>) designed.get("headers")).get("x-form"));
    }

    @Test
    void engineApiNodeGivesTheBeanMethodAndParamsThatReachTheServer() throws Exception {
        RmiConnector connector = addConnector("0", null);
        RmiInterface node = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        node.setRmiUri("/node");
        node.setRmiClass("com.garnedor.hussar.support.engine.plugin.rmi.service.impl.rmiClientServiceImpl");
        node.setRmiMethod("invokeUrl");
        interfaceService.saveRmiInterface(node);
        setStatus(connector, RmiStatusEnum.IN_USE);
        NodeBusinessVo businessVo = new NodeBusinessVo();
        // The node names the connector through modelId and the interface through dataServiceCode.
        businessVo.setModelId(connector.getConnectorId());
        businessVo.setDataServiceCode(node.getRmiCode());
        // The engine's data-service bean is fetched under its class name as bean name.
        GainDataGhService solidService = applicationContext.getBean(RmiGainDataGhServiceImpl.class.getName(), GainDataGhService.class);
        Map<String, Object> params = map();

        // getGhDataDto supplies the bean and method names, and getParam builds the arguments. The
        // method is then found with RmiParamsDto as its single parameter type and invoked, and the
        // echoed path shows the call reached /node.
        GhDataDto ghData = solidService.getGhDataDto(businessVo, params);
        Object[] args = solidService.getParam(ghData.getMethodName(), Collections.emptyList(), params, businessVo);
        Object bean = applicationContext.getBean(ghData.getClassName());
        Object answer = ReflectionUtils.findMethod(bean.getClass(), ghData.getMethodName(), RmiParamsDto.class).invoke(bean, args);

        assertEquals("/node", ((Map<?, ?>) answer).get("path"));
        // The overload without the node is expected to fail with the engine's PARAM_FAIL message.
        assertHussar(EngineExceptionEnum.PARAM_FAIL.getMessage(),
                () -> solidService.getParam(ghData.getMethodName(), Collections.emptyList(), params));
    }
}
