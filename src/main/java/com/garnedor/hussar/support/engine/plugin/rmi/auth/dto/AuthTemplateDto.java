/*
 * Extends the template record with the list of interface records that belong to it, so a template
 * and its interfaces can travel together as one object.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.auth.dto;

import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthTemplate;

import java.util.List;

/**
 *认证模板存储实体
 *
 */
public class AuthTemplateDto extends AuthTemplate {

    private List<AuthInterface> authInterfaces;

    public List<AuthInterface> getAuthInterfaces() {
        return authInterfaces;
    }

    public void setAuthInterfaces(List<AuthInterface> authInterfaces) {
        this.authInterfaces = authInterfaces;
    }
}
