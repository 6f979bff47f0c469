/*
 * MyBatis mapper for RmiConnector rows, inheriting all of its database operations from
 * HussarMapper.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.connector.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RmiConnectorMapper extends HussarMapper<RmiConnector> {
}
