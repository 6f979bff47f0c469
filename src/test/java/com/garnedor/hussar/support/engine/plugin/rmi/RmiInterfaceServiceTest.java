/*
 * Tests interface saving and deletion under the rules tied to the interface's connector, and the
 * auth template lifecycle. Interfaces must be unique by code and by name, and cannot be saved or
 * deleted while their connector is enabled. Deleting a template removes its auth interfaces, and
 * deleting it again returns false.
 */
package com.garnedor.hussar.support.engine.plugin.rmi;

import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthTemplate;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthTemplateService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RmiInterfaceServiceTest extends PluginTestBase {

    @Autowired
    private AuthTemplateService authTemplateService;

    @Autowired
    private AuthInterfaceService authInterfaceService;

    @Test
    void saveFindAndDeleteInterface() {
        RmiConnector connector = addConnector("0", null);
        RmiInterface rmiInterface = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        Long rmiId = interfaceService.saveRmiInterface(rmiInterface);
        // The lookup by connector code, interface code and app id finds the saved row.
        assertEquals(rmiId, interfaceService.getByConnectorCodeAndRmiCode(connector.getConnectorCode(), rmiInterface.getRmiCode(), 1L).getRmiId());

        RmiInterface sameCode = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        // A fresh name with a reused code is rejected, with the code in brackets in the message;
        // the next case reuses the name with a fresh code.
        sameCode.setRmiCode(rmiInterface.getRmiCode());
        assertHussar("接口标识[" + rmiInterface.getRmiCode() + "]已存在", () -> interfaceService.saveRmiInterface(sameCode));
        RmiInterface sameName = newInterface(connector, RmiClassifyEnum.NORMAL.getType());
        sameName.setRmiName(rmiInterface.getRmiName());
        assertHussar("接口名称[" + rmiInterface.getRmiName() + "]已存在", () -> interfaceService.saveRmiInterface(sameName));

        // Enabling the connector locks its interfaces: re-saving the stored row fails, and so does
        // deleting it.
        setStatus(connector, RmiStatusEnum.IN_USE);
        RmiInterface inUse = interfaceService.getById(rmiId);
        assertHussar("启用中的接口不能被修改", () -> interfaceService.saveRmiInterface(inUse));
        assertHussar("不能删除启用中的接口", () -> interfaceService.deleteRmiInterface(rmiId));

        // Once the connector is disabled again, the delete succeeds and the row is gone.
        setStatus(connector, RmiStatusEnum.NOT_USE);
        assertTrue(interfaceService.deleteRmiInterface(rmiId));
        assertNull(interfaceService.getById(rmiId));
    }

    @Test
    void authTemplateIsSavedUpdatedAndDeletedWithItsInterfaces() {
        AuthTemplate template = new AuthTemplate();
        template.setAuthCode(unique("template"));
        authTemplateService.saveAuthTemplate(template);
        // The update goes by id, so changing the code keeps the same row. A template with no id is
        // refused with "id为空".
        template.setAuthCode(unique("renamed"));
        authTemplateService.updateAuthTemplate(template);
        assertEquals(template.getAuthCode(), authTemplateService.getById(template.getAuthId()).getAuthCode());
        assertHussar("id为空", () -> authTemplateService.updateAuthTemplate(new AuthTemplate()));

        AuthInterface authInterface = new AuthInterface();
        // The auth interface is tied to the template through the template's current code.
        authInterface.setAuthCode(template.getAuthCode());
        authInterface.setAuthRmiCode("token");
        authInterfaceService.save(authInterface);
        assertEquals(1, authInterfaceService.getAuthInterfaces(template.getAuthCode()).size());

        // Deleting the template also removes its auth interfaces. A second delete of the same id
        // returns false instead of throwing.
        assertTrue(authTemplateService.deleteAuthTemplate(template.getAuthId()));
        assertNull(authTemplateService.getById(template.getAuthId()));
        assertTrue(authInterfaceService.getAuthInterfaces(template.getAuthCode()).isEmpty());
        assertFalse(authTemplateService.deleteAuthTemplate(template.getAuthId()));
    }
}
