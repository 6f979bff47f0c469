/*
 * 替身（stand-in）：Hussar 低代码引擎的出入参描述 GhDataInOutDto，引擎本身不可得；插件只把它当作列表元素类型。
 */
package com.garnedor.hussar.support.engine.api.model;

/**
 * 固化出入参
 */
public class GhDataInOutDto {
}
