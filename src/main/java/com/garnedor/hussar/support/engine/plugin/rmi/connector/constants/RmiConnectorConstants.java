package com.garnedor.hussar.support.engine.plugin.rmi.connector.constants;

/**
 * RMI连接器常量
 */
public interface RmiConnectorConstants {

    /**
     * API连接器id不能为空
     */
    String CONNECTOR_ID_NOT_EMPTY = "API连接器id不能为空";

    /**
     * API连接器标识不能为空
     */
    String CONNECTOR_CODE_NOT_EMPTY = "API连接器标识不能为空";

    /**
     * 不能删除启用中的连接器
     */
    String IN_USE_NOT_DEL = "不能删除启用中的连接器";
}
