/*
 * 替身（stand-in）：Hussar 低代码引擎的 AbstractGainDataGhService，引擎本身不可得。
 */
package com.garnedor.hussar.support.engine.api.support.solidorg.service.impl;

import com.garnedor.hussar.support.engine.api.support.solidorg.service.GainDataGhService;

/**
 * 固化取数服务基类
 */
public abstract class AbstractGainDataGhService implements GainDataGhService {
}
