/*
 * 替身（stand-in）：Hussar 低代码引擎的节点类型 NodeTypeEnum，引擎本身不可得。
 */
package com.garnedor.hussar.support.engine.core.enums;

/**
 * 节点类型
 */
public enum NodeTypeEnum {
    /**
     * API节点
     */
    API
}
