/*
 * 替身（stand-in）：Hussar 平台的 HussarMapper，平台本身不可得；即 MyBatis-Plus 的 BaseMapper。
 */
package com.garnedor.hussar.support.mp.base.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

public interface HussarMapper<T> extends BaseMapper<T> {
}
