/*
 * Shared base for the plugin's Spring Boot integration tests. It starts the application context,
 * injects the connector, interface and public-variable services, and builds connectors and
 * interfaces that all point at one local RemoteServer, so every remote call the services make
 * lands there and can be inspected. Codes and names come from one JVM-wide counter, so they do not
 * repeat within a run and the services' uniqueness checks on codes and names are not tripped by
 * accident. The assertHussar helpers turn an expected HussarException into a message check and,
 * for enum cases, a code check as well.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.garnedor.hussar.HussarApplication;
import com.garnedor.hussar.support.engine.plugin.pub.entity.PubVar;
import com.garnedor.hussar.support.engine.plugin.pub.enums.PubVarTypeEnum;
import com.garnedor.hussar.support.engine.plugin.pub.service.PubVarService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiConnectorService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.rmi.api.dto.RmiInvokeDto;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.function.Executable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 经宿主替身加载插件的测试基类，远程API由测试自己在127.0.0.1上启动
 */
@SpringBootTest(classes = HussarApplication.class)
abstract class PluginTestBase {

    /**
     * Static, so one server and one port are shared by every test class in the JVM. The shown code
     * never stops it, and its record of received requests keeps growing across tests, which is why
     * lookups filter by path.
     */
    static final RemoteServer REMOTE = new RemoteServer();

    /**
     * Counter behind unique(). For example, the first call unique("connector") gives "connector1",
     * and the next call with any prefix ends in 2.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    @Autowired
    RmiConnectorService connectorService;

    @Autowired
    RmiInterfaceService interfaceService;

    @Autowired
    PubVarService pubVarService;

    static String unique(String prefix) {
        return prefix + SEQUENCE.incrementAndGet();
    }

    /**
     * Builds an insertion-ordered map from alternating keys and values, so map("a", "1", "b", 2)
     * gives {a=1, b=2} and keeps that order in query strings and bodies. Keys must be Strings or a
     * ClassCastException is thrown. An odd argument count fails with
     * ArrayIndexOutOfBoundsException. map() gives an empty map.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * Saves a connector for app 1 over plain http to the local server, using one fresh value as
     * both code and name. Callers read getConnectorId() from the returned object, relying on
     * addConnector to fill it in.
     */
    RmiConnector addConnector(String isAuth, String authCode) {
        RmiConnector connector = new RmiConnector();
        String code = unique("connector");
        connector.setConnectorCode(code);
        connector.setConnectorName(code);
        connector.setAppId(1L);
        connector.setHostUrl(REMOTE.host());
        connector.setProtocol("http");
        connector.setIsAuth(isAuth);
        connector.setAuthCode(authCode);
        connectorService.addConnector(connector);
        return connector;
    }

    /**
     * 未保存的GET接口，路径 /echo
     */
    static RmiInterface newInterface(RmiConnector connector, String classify) {
        // Belongs to the connector by code and app 1 and is not marked for auth. Tests override
        // the URI, method, content type or classify before saving.
        RmiInterface rmiInterface = new RmiInterface();
        String code = unique("rmi");
        rmiInterface.setConnectorCode(connector.getConnectorCode());
        rmiInterface.setAppId(1L);
        rmiInterface.setRmiCode(code);
        rmiInterface.setRmiName(code);
        rmiInterface.setRmiClassify(classify);
        rmiInterface.setRmiUri("/echo");
        rmiInterface.setRequestType("get");
        rmiInterface.setIsAuth("0");
        return rmiInterface;
    }

    /**
     * Stores a variable owned by the connector (belong type CONNECTOR) through the generic save,
     * not through the token helpers. getPublicValue can then turn "${varCode}" into varValue for
     * that connector id.
     */
    void saveVariable(Long connectorId, String varCode, String varValue) {
        PubVar pubVar = new PubVar();
        pubVar.setBelongId(connectorId);
        pubVar.setBelongType(PubVarTypeEnum.CONNECTOR.getType());
        pubVar.setVarCode(varCode);
        pubVar.setVarValue(varValue);
        pubVarService.save(pubVar);
    }

    /**
     * Changes the passed connector's status in memory and persists it. The tests expect
     * updateStatus to carry the new status down to the connector's interfaces.
     */
    void setStatus(RmiConnector connector, RmiStatusEnum status) {
        connector.setConnectorStatus(status.getValue());
        connectorService.updateStatus(connector);
    }

    /**
     * Addresses the interface by connector code, interface code and app 1, not by id. params may
     * be null.
     */
    static RmiInvokeDto invokeDto(RmiInterface rmiInterface, Map<String, Object> params) {
        RmiInvokeDto invokeDto = new RmiInvokeDto();
        invokeDto.setConnectorCode(rmiInterface.getConnectorCode());
        invokeDto.setRmiCode(rmiInterface.getRmiCode());
        invokeDto.setAppId(1L);
        invokeDto.setParams(params);
        return invokeDto;
    }

    /**
     * Fails unless the executable throws a HussarException whose message contains the fragment;
     * the actual message is shown when it does not. Returns the exception so the enum overload can
     * also check its code.
     */
    static HussarException assertHussar(String message, Executable executable) {
        HussarException exception = assertThrows(HussarException.class, executable);
        assertTrue(exception.getMessage().contains(message), exception.getMessage());
        return exception;
    }

    /**
     * Requires both that the enum's message appears in the exception message and that the
     * exception code equals the enum's code.
     */
    static void assertHussar(RmiExceptionEnum expected, Executable executable) {
        assertEquals(expected.getExceptionCode(), assertHussar(expected.getMessage(), executable).getCode());
    }
}
