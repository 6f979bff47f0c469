/*
 * MyBatis mapper for RmiInterface rows, inheriting all of its database operations from
 * HussarMapper.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.connector.dao;

import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface RmiInterfaceMapper  extends HussarMapper<RmiInterface> {

}
