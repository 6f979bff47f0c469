/*
 * 替身（stand-in）：Hussar 平台的 HussarService，平台本身不可得；即 MyBatis-Plus 的 IService。
 */
package com.garnedor.hussar.support.mp.base.service;

import com.baomidou.mybatisplus.extension.service.IService;

public interface HussarService<T> extends IService<T> {
}
