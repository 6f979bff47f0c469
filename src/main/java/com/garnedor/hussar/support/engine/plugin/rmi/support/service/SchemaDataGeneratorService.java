/*
 * Reshapes data returned by a remote call to fit an output-parameter schema.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service;

/**
 * 针对远程接口返回值的数据转换
 */
public interface SchemaDataGeneratorService {

    Object generateFormattedData(String outParamsSchema, Object data);

}
