/*
 * Manages RMI connectors and keeps their interface rows and environment variables in step with
 * them. Connector rows go through the inherited service. Interfaces go through RmiInterfaceService
 * and are matched by connector code and, when set, app id. Variables and auth tokens go through
 * PubVarService by connector id. Adding a connector saves it first so its generated id can seed
 * auth token setup, and deleting removes variables, then interfaces, then the connector. Methods
 * marked @DSTransactional run their steps in one dynamic-datasource transaction, so a failure
 * rolls back the earlier writes.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.connector.service.impl;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.platform.core.utils.WebUtil;
import com.garnedor.hussar.support.engine.plugin.pub.entity.PubVar;
import com.garnedor.hussar.support.engine.plugin.pub.enums.PubVarTypeEnum;
import com.garnedor.hussar.support.engine.plugin.pub.service.PubVarService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.constants.RmiConnectorConstants;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.dao.RmiConnectorMapper;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.dto.RmiInterfaceQueryDto;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiConnectorService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.constants.TempConstant;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiExceptionEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.mp.base.service.impl.HussarServiceImpl;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  Rmi连接器服务实现类
 *
 */
@Service
public class RmiConnectorServiceImpl extends HussarServiceImpl<RmiConnectorMapper, RmiConnector> implements RmiConnectorService {

    /**
     * Holds the connector's variables, found by belong id and belong type, and sets up and resets
     * its auth token data.
     */
    @Autowired
    private PubVarService pubVarService;

    /**
     * Reads and writes interface rows, which link to a connector by its code rather than by its
     * id.
     */
    @Autowired
    private RmiInterfaceService rmiInterfaceService;

    /**
     * 获取RMI连接器数据
     * @param connectorId RMI连接器id
     * @return RMI连接器数据
     */
    @Override
    public RmiConnector getRmiConnector(Long connectorId) {
        // An empty id is rejected before any database read.
        HussarException.throwBy(HussarUtils.isEmpty(connectorId),RmiConnectorConstants.CONNECTOR_ID_NOT_EMPTY);
        return this.getById(connectorId);
    }

    /**
     * 删除RMI连接器
     * @param connectorId RMI连接器id
     * @return 是否删除成功
     */
    @Override
    @DSTransactional
    public boolean deleteRmiConnector(Long connectorId) {
        HussarException.throwBy(HussarUtils.isEmpty(connectorId),RmiConnectorConstants.CONNECTOR_ID_NOT_EMPTY);
        RmiConnector rmiConnector = this.getById(connectorId);
        // A connector that no longer exists counts as deleted, so repeating a delete returns true
        // instead of failing.
        if(HussarUtils.isEmpty(rmiConnector)){
            return Boolean.TRUE;
        }
        Long appId = rmiConnector.getAppId();
        // An in-use connector must be disabled first, and this check runs before anything is
        // removed, so a rejected call leaves variables and interfaces intact.
        HussarException.throwBy(RmiStatusEnum.IN_USE.getValue().equals(rmiConnector.getConnectorStatus()),
                RmiConnectorConstants.IN_USE_NOT_DEL);
        //删除环境变量
        pubVarService.remove(new LambdaQueryWrapper<PubVar>().eq(PubVar::getBelongId,connectorId)
                .eq(PubVar::getBelongType,PubVarTypeEnum.CONNECTOR.getType()));
        String code = rmiConnector.getConnectorCode();
        // With no code there is nothing to match interfaces on, so only the variables and the
        // connector row are removed. When appId is empty the app filter is dropped, and interfaces
        // with this code in every app are removed.
        if(HussarUtils.isNotEmpty(code)) {
            //删除连接器下的接口
            rmiInterfaceService.remove(new LambdaQueryWrapper<RmiInterface>().eq(RmiInterface::getConnectorCode,code)
                    .eq(HussarUtils.isNotEmpty(appId),RmiInterface::getAppId,appId));
        }
        // The result reflects only this row, because the results of the earlier removals are not
        // checked.
        return this.removeById(connectorId);
    }

    /**
     * 保存或更新API连接器数据
     * @param rmiConnector API连接器数据
     * @return 是否保存成功
     */
    @Override
    public boolean saveRmiConnector(RmiConnector rmiConnector) {
        HussarException.throwBy(HussarUtils.isEmpty(rmiConnector), "连接器不能为空");
        String connectorName = rmiConnector.getConnectorName();
        Long appId = rmiConnector.getAppId();
        Long id = rmiConnector.getConnectorId();
        // Names must be unique within the app, and with no appId the check spans all apps.
        LambdaQueryWrapper<RmiConnector> wrapper = new LambdaQueryWrapper<RmiConnector>()
                .eq(RmiConnector::getConnectorName, connectorName)
                .eq(HussarUtils.isNotEmpty(appId),RmiConnector::getAppId,appId);
        // On update the row's own id is excluded so that keeping the same name is allowed; editing
        // connector 7 named A would otherwise find itself and count 1.
        if(HussarUtils.isNotEmpty(id)){
            wrapper.ne(RmiConnector::getConnectorId,id);
        }
        long count = this.count(wrapper);
        HussarException.throwBy(count > 0, "连接器名称已存在");
        // saveOrUpdate inserts when there is no id or no row with that id, and updates otherwise,
        // so this serves both add and edit.
        return this.saveOrUpdate(rmiConnector);
    }

    /**
     * 新增连接器
     * @param rmiConnector 连接器信息
     * @return 连接器id
     */
    @Override
    @DSTransactional
    public Long addConnector(RmiConnector rmiConnector) {
        HussarException.throwBy(HussarUtils.isEmpty(rmiConnector), "连接器不能为空");
        String connectorCode = rmiConnector.getConnectorCode();
        Long appId = rmiConnector.getAppId();
        // Every new connector starts as NOT_USE whatever status was passed in, and status changes
        // go through updateStatus.
        rmiConnector.setConnectorStatus(RmiStatusEnum.NOT_USE.getValue());
        // The code is checked here and then saveRmiConnector checks the name, so a new connector
        // needs both a code and a name not yet used in its app.
        LambdaQueryWrapper<RmiConnector> wrapper = new LambdaQueryWrapper<RmiConnector>()
                .eq(RmiConnector::getConnectorCode, connectorCode)
                .eq(HussarUtils.isNotEmpty(appId),RmiConnector::getAppId,appId);
        long count = this.count(wrapper);
        HussarException.throwBy(count > 0, "连接器标识已存在");
        this.saveRmiConnector(rmiConnector);
        // The id is read after saving because the insert fills the generated id into the entity,
        // and the auth setup below needs it.
        Long connectorId = rmiConnector.getConnectorId();
        String authCode = rmiConnector.getAuthCode();
        //需要授权且授权码不为空时，初始化授权信息并根据授权码添加接口授权
        if(needAuth(rmiConnector.getIsAuth()) && HussarUtils.isNotEmpty(authCode)){
            // Tokens are set up only when isAuth is "1" and an auth code was given; otherwise the
            // connector is saved without auth data.
            pubVarService.initAuthTokenInfo(connectorId);
            // This runs after token setup inside the same transaction, so a failure here also
            // undoes the insert and the token setup.
            rmiInterfaceService.addAuthInterfaceByAuthCode(rmiConnector);
        }
        return rmiConnector.getConnectorId();
    }

    /**
     * 获取连接器下已授权的API
     * @param rmiConnector rmi连接器
     * @return API列表
     */
    @Override
    public List<RmiInterface> getAuthRmi(RmiConnector rmiConnector) {
        return rmiInterfaceService.getAuthInterfacesByConnectorCode(rmiConnector);
    }

    /**
     * 获取应用下API
     * @param rmiInterfaceQueryDto 查询条件
     * @return API列表
     */
    @Override
    public List<RmiInterface> getRmi(RmiInterfaceQueryDto rmiInterfaceQueryDto) {
        String connectorCode = rmiInterfaceQueryDto.getConnectorCode();
        String query = rmiInterfaceQueryDto.getQuery();
        Long appId = rmiInterfaceQueryDto.getAppId();
        // The connector code is required, while the app id and the search text are optional
        // filters.
        HussarException.throwByNull(connectorCode, RmiConnectorConstants.CONNECTOR_CODE_NOT_EMPTY);
        // Only interfaces classified as NORMAL are listed, oldest first.
        LambdaQueryWrapper<RmiInterface> wrapper = new LambdaQueryWrapper<RmiInterface>()
                .eq(RmiInterface::getConnectorCode, connectorCode)
                .eq(HussarUtils.isNotEmpty(appId),RmiInterface::getAppId,appId)
                .eq(RmiInterface::getRmiClassify, RmiClassifyEnum.NORMAL.getType())
                .orderByAsc(RmiInterface::getCreateTime);
        if (HussarUtils.isNotEmpty(query)) {
            // The OR is wrapped in and(...) so it stays grouped. For code X and query pay the
            // filter is code = X AND classify = NORMAL AND (name LIKE %pay% OR code LIKE %pay%),
            // which stops a match on code from escaping the connector filter.
            wrapper.and(q -> q.like(RmiInterface::getRmiName, query)
                    .or()
                    .like(RmiInterface::getRmiCode, query));
        }
        return rmiInterfaceService.list(wrapper);
    }

    /**
     * 更改连接器及其下接口状态
     * @param rmiConnector rmi连接器
     * @return 是否更改成功
     */
    @Override
    @DSTransactional
    public boolean updateStatus(RmiConnector rmiConnector) {
        String connectorCode = rmiConnector.getConnectorCode();
        HussarException.throwByNull(connectorCode, RmiConnectorConstants.CONNECTOR_CODE_NOT_EMPTY);
        String status = rmiConnector.getConnectorStatus();
        Long appId = rmiConnector.getAppId();
        // The connector row is written by its id, so connectorId must be set even though only the
        // code is checked above.
        boolean updated = this.updateById(rmiConnector);
        // Every interface under this connector code, and this app when one is given, is set to the
        // connector's new status in the same transaction.
        rmiInterfaceService.update(new LambdaUpdateWrapper<RmiInterface>()
                .set(RmiInterface::getRmiStatus, status)
                .eq(RmiInterface::getConnectorCode, connectorCode)
                .eq(HussarUtils.isNotEmpty(appId),RmiInterface::getAppId,appId));
        // Only the connector update decides the result, and the outcome of the interface update is
        // not checked.
        return updated;
    }

    /**
     * 重置授权信息
     * @param rmiConnector 连接器信息
     * @return true：重置成功 false:重置失败
     */
    @Override
    public boolean resetAuthInfo(RmiConnector rmiConnector) {
        Long connectorId = rmiConnector.getConnectorId();
        HussarException.throwBy(HussarUtils.isEmpty(connectorId), RmiConnectorConstants.CONNECTOR_ID_NOT_EMPTY);
        // The token reset is keyed by connector id alone, and the code and app fields are not
        // used.
        return pubVarService.resetAuthTokenInfo(connectorId);
    }

    /**
     * 判断连接器是否需要授权
     * @param isAuth 是否需要授权
     * @return true:需要授权 false：不需要授权
     */
    private boolean needAuth(String isAuth){
        // Only an exact match on "1" means auth is needed; null or any other value means no auth,
        // with no exception.
        return "1".equals(isAuth);
    }

    /**
     * 获取应用下所有启用的连接器
     * @return 连接器列表
     */
    public List<RmiConnector> getAllConnector() {
        // The app id comes from a request header rather than a parameter, and a non-numeric header
        // makes Long.valueOf below throw NumberFormatException.
        String appId = WebUtil.getHeader(TempConstant.APPID);
        HussarException.throwByNull(appId, RmiExceptionEnum.APPID_EMPTY.getExceptionCode(),
                RmiExceptionEnum.APPID_EMPTY.getMessage());
        RmiConnector connector = new RmiConnector();
        connector.setConnectorStatus(RmiStatusEnum.IN_USE.getValue());
        connector.setAppId(Long.valueOf(appId));
        // A QueryWrapper built from an entity turns the entity's non-null fields into equality
        // conditions, here status IN_USE and the header's app id.
        return this.list(new QueryWrapper<>(connector));
    }

    /**
     * 获取连接器下指定id的接口
     * @param rmiConnector rmi连接器
     * @param rmiId 接口id
     * @return 接口数据
     */
    public RmiInterface getPushInterface(RmiConnector rmiConnector, Long rmiId) {
        // Both the connector and the interface id are required before the lookup.
        HussarException.throwBy(HussarUtils.isEmpty(rmiConnector),
                RmiExceptionEnum.CONNECTOR_EMPTY.getExceptionCode(),
                RmiExceptionEnum.CONNECTOR_EMPTY.getMessage());
        HussarException.throwBy(HussarUtils.isEmpty(rmiId),
                RmiExceptionEnum.RMI_INTERFACE_ID_EMPTY.getExceptionCode(),
                RmiExceptionEnum.RMI_INTERFACE_ID_EMPTY.getMessage());
        String connectorCode = rmiConnector.getConnectorCode();
        Long appId = rmiConnector.getAppId();
        // Matching on connector code as well as id returns null when the interface belongs to
        // another connector, and getOne throws if more than one row matches.
        return rmiInterfaceService.getOne(new LambdaQueryWrapper<RmiInterface>()
                .eq(RmiInterface::getRmiId, rmiId)
                .eq(RmiInterface::getConnectorCode, connectorCode)
                .eq(HussarUtils.isNotEmpty(appId),RmiInterface::getAppId,appId));
    }
}
