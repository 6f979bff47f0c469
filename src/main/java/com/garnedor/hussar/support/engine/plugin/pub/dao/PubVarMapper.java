package com.garnedor.hussar.support.engine.plugin.pub.dao;

import com.garnedor.hussar.support.engine.plugin.pub.entity.PubVar;
import com.garnedor.hussar.support.mp.base.mapper.HussarMapper;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 公共变量Mapper
 * </p>
 *
 */
@Mapper
public interface PubVarMapper extends HussarMapper<PubVar> {

}
