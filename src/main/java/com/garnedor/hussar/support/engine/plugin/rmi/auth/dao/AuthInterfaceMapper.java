package com.garnedor.hussar.support.engine.plugin.rmi.auth.dao;

import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthInterface;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * rmi认证接口Mapper
 * </p>
 *
 */
@Mapper
public interface AuthInterfaceMapper extends HussarMapper<AuthInterface> {


}
