/*
 * Integration tests for the connector service. They cover creating a connector from an auth
 * template, renaming it, enabling it, deleting it together with its interfaces and variables, and
 * listing interfaces and enabled connectors. Each test creates its own connectors with fresh
 * codes, but the enabled-connector lookup also sees app-1 connectors left over from earlier tests.
 * Token-variable creation and cleanup are observed through countVars.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.support.engine.plugin.pub.entity.PubVar;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthTemplate;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthTemplateService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.constants.RmiConnectorConstants;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.dto.RmiInterfaceQueryDto;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RmiConnectorServiceTest extends PluginTestBase {

    @Autowired
    private AuthTemplateService authTemplateService;

    @Autowired
    private AuthInterfaceService authInterfaceService;

    /**
     * Counts variables of any belong type whose belongId equals the id, so 0 means nothing is left
     * for that owner.
     */
    private long countVars(Long connectorId) {
        return pubVarService.count(new LambdaQueryWrapper<PubVar>().eq(PubVar::getBelongId, connectorId));
    }

    @Test
    void addConnectorCopiesTemplateInterfacesAndCreatesTokenVariables() {
        // A template with one AUTH-classified interface coded "token", which the connector copies
        // from.
        AuthTemplate template = new AuthTemplate();
        template.setAuthCode(unique("template"));
        authTemplateService.saveAuthTemplate(template);
        AuthInterface tokenInterface = new AuthInterface();
        tokenInterface.setAuthCode(template.getAuthCode());
        tokenInterface.setAuthRmiCode("token");
        tokenInterface.setAuthRmiName("token");
        tokenInterface.setAuthRmiType(RmiClassifyEnum.AUTH.getType());
        authInterfaceService.save(tokenInterface);

        // isAuth "1" together with the template code makes creation copy the template's interfaces
        // and create token variables.
        RmiConnector connector = addConnector("1", template.getAuthCode());

        RmiConnector saved = connectorService.getRmiConnector(connector.getConnectorId());
        // New connectors start out NOT_USE.
        assertEquals(RmiStatusEnum.NOT_USE.getValue(), saved.getConnectorStatus());
        List<RmiInterface> copied = connectorService.getAuthRmi(saved);
        // The copied interface code is the connector code, an underscore and the template
        // interface code; for example, connector7 with token gives connector7_token. Exactly one
        // copy is expected.
        assertEquals(Collections.singletonList(connector.getConnectorCode() + "_token"),
                copied.stream().map(RmiInterface::getRmiCode).collect(Collectors.toList()));
        assertTrue(countVars(connector.getConnectorId()) > 0);
        // The same template with isAuth "0" creates no variables, so the count stays 0.
        assertEquals(0, countVars(addConnector("0", template.getAuthCode()).getConnectorId()));

        // Only code and app are set, and the expected failure is the duplicate code, even though
        // name and host are empty.
        RmiConnector sameCode = new RmiConnector();
        sameCode.setConnectorCode(connector.getConnectorCode());
        sameCode.setAppId(1L);
        assertHussar("连接器标识已存在", () -> connectorService.addConnector(sameCode));
    }

    @Test
    void saveEnableAndDeleteConnectorWithItsInterfacesAndVariables() {
        RmiConnector connector = addConnector("0", null);
        Long connectorId = connector.getConnectorId();
        Long rmiId = interfaceService.saveRmiInterface(newInterface(connector, RmiClassifyEnum.NORMAL.getType()));
        saveVariable(connectorId, "region", "eu");

        // saveRmiConnector on an existing id updates the row, and the new name reads back.
        connector.setConnectorName(unique("renamed"));
        assertTrue(connectorService.saveRmiConnector(connector));
        assertEquals(connector.getConnectorName(), connectorService.getRmiConnector(connectorId).getConnectorName());
        // A second connector that takes the used name fails the name check.
        RmiConnector other = addConnector("0", null);
        other.setConnectorName(connector.getConnectorName());
        assertHussar("连接器名称已存在", () -> connectorService.saveRmiConnector(other));

        // Enabling the connector is expected to mark its interface IN_USE as well, and an enabled
        // connector refuses deletion with IN_USE_NOT_DEL.
        setStatus(connector, RmiStatusEnum.IN_USE);
        assertEquals(RmiStatusEnum.IN_USE.getValue(), interfaceService.getById(rmiId).getRmiStatus());
        assertHussar(RmiConnectorConstants.IN_USE_NOT_DEL, () -> connectorService.deleteRmiConnector(connectorId));

        setStatus(connector, RmiStatusEnum.NOT_USE);
        // Once the connector is disabled, deletion removes it, its interface and every variable it
        // owns, including the one saved directly.
        assertTrue(connectorService.deleteRmiConnector(connectorId));
        assertNull(connectorService.getById(connectorId));
        assertNull(interfaceService.getById(rmiId));
        assertEquals(0, countVars(connectorId));

        // A connector saved without a code still gets an id and can be deleted.
        RmiConnector noCode = new RmiConnector();
        noCode.setConnectorName(unique("noCode"));
        connectorService.saveRmiConnector(noCode);
        assertTrue(connectorService.deleteRmiConnector(noCode.getConnectorId()));
        assertNull(connectorService.getById(noCode.getConnectorId()));
    }

    @Test
    void listInterfacesAndEnabledConnectors() {
        RmiConnector connector = addConnector("0", null);
        // Four interfaces: two NORMAL ones (one renamed "order list"), then REFRESH, then AUTH.
        // Saving REFRESH before AUTH means the order check below is not just insertion order.
        RmiInterface order = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        order.setRmiName("order list");
        interfaceService.saveRmiInterface(order);
        interfaceService.saveRmiInterface(newInterface(connector, RmiClassifyEnum.NORMAL.getType()));
        RmiInterface refresh = newInterface(connector, RmiClassifyEnum.REFRESH.getType());
        interfaceService.saveRmiInterface(refresh);
        RmiInterface auth = newInterface(connector, RmiClassifyEnum.AUTH.getType());
        interfaceService.saveRmiInterface(auth);

        RmiInterfaceQueryDto query = new RmiInterfaceQueryDto();
        query.setConnectorCode(connector.getConnectorCode());
        query.setAppId(1L);
        // The text "order" matches only the renamed interface among this connector's interfaces.
        query.setQuery("order");
        assertEquals(Collections.singletonList(order.getRmiId()),
                connectorService.getRmi(query).stream().map(RmiInterface::getRmiId).collect(Collectors.toList()));
        // getAuthRmi leaves out NORMAL interfaces and lists AUTH before REFRESH, even though
        // REFRESH was saved first.
        assertEquals(Arrays.asList(auth.getRmiId(), refresh.getRmiId()),
                connectorService.getAuthRmi(connector).stream().map(RmiInterface::getRmiId).collect(Collectors.toList()));
        // getPushInterface finds an interface of this connector by its id.
        assertEquals(order.getRmiId(), connectorService.getPushInterface(connector, order.getRmiId()).getRmiId());

        setStatus(connector, RmiStatusEnum.IN_USE);
        // Without a current request carrying an appId header, getAllConnector fails with
        // APPID_EMPTY.
        assertHussar(RmiExceptionEnum.APPID_EMPTY, () -> connectorService.getAllConnector());
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The appId header "1" matches the app the helpers use. Every returned connector must be
        // IN_USE, and this connector must be among them.
        request.addHeader("appId", "1");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            List<RmiConnector> enabled = connectorService.getAllConnector();
            assertTrue(enabled.stream().anyMatch(c -> c.getConnectorId().equals(connector.getConnectorId())));
            assertTrue(enabled.stream().allMatch(c -> RmiStatusEnum.IN_USE.getValue().equals(c.getConnectorStatus())));
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
