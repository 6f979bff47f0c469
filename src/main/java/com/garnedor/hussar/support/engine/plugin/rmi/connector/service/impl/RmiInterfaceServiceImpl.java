package com.garnedor.hussar.support.engine.plugin.rmi.connector.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.hussar.platform.core.base.entity.HussarBaseEntity;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.engine.plugin.rmi.auth.service.AuthInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.dao.RmiConnectorMapper;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.dao.RmiInterfaceMapper;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.RmiOAuthInfoTestService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for connector interface records. Interface code and name must be unique per connector
 * code, narrowed to one app when an app id is given. Records in use cannot be deleted or saved.
 */
@Service
public class RmiInterfaceServiceImpl extends HussarServiceImpl<RmiInterfaceMapper, RmiInterface> implements RmiInterfaceService {
    @Autowired
    private AuthInterfaceService authInterfaceService;
    @Autowired
    private RmiConnectorMapper rmiConnectorMapper;

    @Autowired
    private RmiOAuthInfoTestService rmiOAuthInfoTestService;

    @Override
    public boolean deleteRmiInterface(Long rmiId) {
        // A missing id is rejected. An id with no stored record counts as already deleted and
        // returns true.
        HussarException.throwBy(HussarUtils.isEmpty(rmiId), "rmi接口id不能为空");
        RmiInterface rmiInterface = this.getById(rmiId);
        if (HussarUtils.isEmpty(rmiInterface)) {
            return Boolean.TRUE;
        }
        // Interfaces with the in-use status are kept. Only records with other statuses reach
        // removal.
        HussarException.throwBy(RmiStatusEnum.IN_USE.getValue().equals(rmiInterface.getRmiStatus()), "不能删除启用中的接口");
        return this.removeById(rmiId);
    }

    /**
     * 根据connectorCode获取rmi接口信息（获授权相关）
     *
     * @param rmiConnector 连接器
     * @return List<RmiInterface>
     */
    @Override
    public List<RmiInterface> getAuthInterfacesByConnectorCode(RmiConnector rmiConnector) {
        List<RmiInterface> rmiInterfaces = new ArrayList<>();
        String connectorCode = rmiConnector.getConnectorCode();
        Long appId = rmiConnector.getAppId();
        // A blank connector code yields an empty list without a query. A blank app id drops the
        // app filter, so every app is searched.
        if (HussarUtils.isEmpty(connectorCode)) {
            return rmiInterfaces;
        }
        // Only auth, refresh and auth-callback interfaces are returned, sorted by classify and
        // then by creation time.
        List<String> classifys = Arrays.asList(RmiClassifyEnum.AUTH.getType(),RmiClassifyEnum.REFRESH.getType(),RmiClassifyEnum.AUTH_CALLBACK.getType());
        rmiInterfaces = this.list(new LambdaQueryWrapper<RmiInterface>()
                .eq(RmiInterface::getConnectorCode,connectorCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiInterface::getAppId, appId)
                .in(RmiInterface::getRmiClassify,classifys)
                .orderByAsc(RmiInterface::getRmiClassify)
                .orderByAsc(HussarBaseEntity::getCreateTime));
        return rmiInterfaces;
    }

    /**
     * 新增更新接口
     *
     * @param rmiInterface 接口信息
     * @return Long 新建id
     */
    @Override
    public Long saveRmiInterface(RmiInterface rmiInterface) {
        checkRmiInterface(rmiInterface);
        this.saveOrUpdate(rmiInterface);
        return rmiInterface.getRmiId();
    }

    /**
     * 保存授权接口
     *
     * @param rmiInterface 接口信息
     * @return Object 授权接口存储时的授权信息
     */
    @Override
    public Object saveAuthInterface(RmiInterface rmiInterface) {
        checkRmiInterface(rmiInterface);

        Long appId = rmiInterface.getAppId();
        String connectorCode = rmiInterface.getConnectorCode();
        // selectOne fails if several connectors match. This can happen when the app id is blank
        // and the code exists in more than one app.
        RmiConnector rmiConnector = rmiConnectorMapper.selectOne(new LambdaQueryWrapper<RmiConnector>()
                .eq(RmiConnector::getConnectorCode,connectorCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiConnector::getAppId, appId));

        //获取授权信息
        Object result = rmiOAuthInfoTestService.oAuthInfoTest(rmiConnector, rmiInterface, true);
        // The record is saved only after the authorization test returns. If the test throws, the
        // record stays unsaved.
        this.saveOrUpdate(rmiInterface);
        return result;
    }

    private void checkRmiInterface(RmiInterface rmiInterface) {
        HussarException.throwByNull(rmiInterface, "连接器接口不能为空");
        String status = rmiInterface.getRmiStatus();
        // This blocks saving a record as in use and also changing a record already stored as in
        // use, so this path never writes an in-use row. The stored row is read only when an id is
        // present.
        RmiInterface stored = HussarUtils.isEmpty(rmiInterface.getRmiId()) ? null : this.getById(rmiInterface.getRmiId());
        if (RmiStatusEnum.IN_USE.getValue().equals(status)
                || stored != null && RmiStatusEnum.IN_USE.getValue().equals(stored.getRmiStatus())) {
            throw new HussarException("启用中的接口不能被修改");
        }
        checkRmiCode(rmiInterface);
        checkRmiName(rmiInterface);
    }
    /**
     * On update the record's own id is excluded, so it does not clash with itself.
     */
    private void checkRmiCode(RmiInterface rmiInterface) {
        Long id = rmiInterface.getRmiId();
        String rmiCode = rmiInterface.getRmiCode();
        String connectorCode = rmiInterface.getConnectorCode();
        Long appId = rmiInterface.getAppId();
        LambdaQueryWrapper<RmiInterface>wrapper = new LambdaQueryWrapper<RmiInterface>()
                .eq(RmiInterface::getRmiCode, rmiCode)
                .eq(RmiInterface::getConnectorCode,connectorCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiInterface::getAppId, appId);
        if (HussarUtils.isNotEmpty(id)){
            wrapper.ne(RmiInterface::getRmiId,id);
        }
        long count = this.count(wrapper);
        HussarException.throwBy(count > 0, String.format("接口标识[%s]已存在", rmiCode));
    }

    private void checkRmiName(RmiInterface rmiInterface) {
        Long id = rmiInterface.getRmiId();
        String rmiName = rmiInterface.getRmiName();
        Long appId = rmiInterface.getAppId();
        String connectorCode = rmiInterface.getConnectorCode();
        LambdaQueryWrapper<RmiInterface>wrapper = new LambdaQueryWrapper<RmiInterface>()
                .eq(RmiInterface::getRmiName, rmiName)
                .eq(RmiInterface::getConnectorCode,connectorCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiInterface::getAppId, appId);
        if (HussarUtils.isNotEmpty(id)){
            wrapper.ne(RmiInterface::getRmiId,id);
        }
        long count = this.count(wrapper);
        HussarException.throwBy(count > 0, String.format("接口名称[%s]已存在", rmiName));
    }

    /**
     * 根据连接器标识和rmi接口标识获取rmi接口信息
     *
     * @param connectorCode 连接器标识
     * @param rmiCode rmi接口标识
     * @param appId 应用id
     * @return RmiInterface
     */
    @Override
    public RmiInterface getByConnectorCodeAndRmiCode(String connectorCode, String rmiCode, Long appId) {
        // Blank arguments return a new empty object, but a query with no match returns null.
        // Callers must handle both.
        RmiInterface rmiInterface = new RmiInterface();
        //参数为空，直接返回
        if (HussarUtils.isEmpty(connectorCode) || HussarUtils.isEmpty(rmiCode)) {
            return rmiInterface;
        }
        rmiInterface = this.getOne(new LambdaQueryWrapper<RmiInterface>()
                .eq(RmiInterface::getConnectorCode, connectorCode)
                .eq(RmiInterface::getRmiCode, rmiCode)
                .eq(HussarUtils.isNotEmpty(appId), RmiInterface::getAppId, appId));
        return rmiInterface;
    }

    /**
     *增加授权接口
     * @param rmiConnector 连接器信息
     * @return true：成功 false：失败
     */
    @Override
    public boolean addAuthInterfaceByAuthCode(RmiConnector rmiConnector) {
        String connectorCode = rmiConnector.getConnectorCode();
        String authCode = rmiConnector.getAuthCode();

        //参数为空，直接返回
        if (HussarUtils.isEmpty(connectorCode) || HussarUtils.isEmpty(authCode)) {
            return Boolean.FALSE;
        }
        // If the auth code has no auth interfaces, nothing is created and false is returned.
        List<AuthInterface> authInterfaces = authInterfaceService.getAuthInterfaces(authCode);
        if (HussarUtils.isEmpty(authInterfaces)) {
            return Boolean.FALSE;
        }

        //转化为RmiInterface
        List<RmiInterface> interfaces = new ArrayList<>();

        Long appId = rmiConnector.getAppId();
        authInterfaces.forEach(authInterface -> {
            interfaces.add(parseAuthInterfaceToRmi(authInterface, connectorCode, appId));
        });
        // Every converted interface is inserted as a new row.
        this.saveBatch(interfaces);
        return Boolean.TRUE;
    }

    private RmiInterface parseAuthInterfaceToRmi(AuthInterface authInterface, String connectorCode, Long appId) {
        RmiInterface rmiInterface = new RmiInterface();
        rmiInterface.setConnectorCode(connectorCode);
        rmiInterface.setRmiName(authInterface.getAuthRmiName());
        rmiInterface.setRmiCode(getAuthRmiCode(connectorCode, authInterface.getAuthRmiCode()));
        rmiInterface.setRmiUri(authInterface.getAuthRmiUri());
        rmiInterface.setRmiClassify(authInterface.getAuthRmiType());
        rmiInterface.setRmiClass(authInterface.getAuthClass());
        rmiInterface.setRmiMethod(authInterface.getAuthMethod());
        // New auth interfaces start as not in use, so they stay editable and deletable.
        rmiInterface.setRmiStatus(RmiStatusEnum.NOT_USE.getValue());
        rmiInterface.setRequestType(authInterface.getRequestType());
        rmiInterface.setContentType(authInterface.getContentType());
        rmiInterface.setIsAuth("1");
        rmiInterface.setRemark(authInterface.getRemark());
        rmiInterface.setAppId(appId);
        rmiInterface.setHttpConfig(authInterface.getHttpConfig());
        return rmiInterface;
    }

    /**
     * The connector code is used as a prefix. For example, connector "crm" and auth code "token"
     * give "crm_token".
     */
    private String getAuthRmiCode(String connectorCode, String authRmiCode) {
        return connectorCode+"_"+authRmiCode;
    }
}
