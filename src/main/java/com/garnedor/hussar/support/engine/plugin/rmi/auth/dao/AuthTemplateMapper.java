package com.garnedor.hussar.support.engine.plugin.rmi.auth.dao;

import com.garnedor.hussar.support.engine.plugin.rmi.auth.entity.AuthTemplate;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * rmi认证固化Mapper
 * </p>
 *
 */
@Mapper
public interface AuthTemplateMapper extends HussarMapper<AuthTemplate> {

}
