/*
 * 替身（stand-in）：Hussar 引擎的基础实体 HussarEngineEntity，平台本身不可得。
 */
package com.garnedor.hussar.support.engine.core.model;

import com.garnedor.hussar.platform.core.base.entity.HussarBaseEntity;

/**
 * 引擎基础实体
 */
public class HussarEngineEntity extends HussarBaseEntity {

    private static final long serialVersionUID = 1L;
}
