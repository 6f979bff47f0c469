/*
 * Reshapes remote results through the JSON-schema SchemaService, which is looked up from the
 * Spring context on each call, and reports every failure as a HussarException.
 */
package com.garnedor.hussar.support.engine.plugin.rmi.support.service.impl;

import com.garnedor.hussar.platform.core.utils.SpringContextUtil;
import com.garnedor.hussar.support.engine.plugin.rmi.support.service.SchemaDataGeneratorService;
import com.garnedor.hussar.support.exception.HussarException;
import com.garnedor.hussar.support.jsonschema.api.service.SchemaService;

import org.springframework.stereotype.Service;

@Service("com.garnedor.hussar.support.engine.plugin.rmi.support.service.impl.schemaDataGenerator")
public class SchemaDataGeneratorServiceImpl implements SchemaDataGeneratorService {

    /**
     *   按出参schema转换远程接口返回值
     *
     * @return 转换后的数据
     */
    @Override
    public Object generateFormattedData(String outParamsSchema, Object data) throws HussarException {
        try {
            // Resolved at call time rather than injected, so a missing bean only fails when
            // formatting is actually used.
            SchemaService schemaService = SpringContextUtil.getBean(SchemaService.class);
            return schemaService.generatorData(outParamsSchema, data);
        } catch (Exception e) {
            e.printStackTrace();
            // Lookup and conversion failures alike end in this one message; the original exception
            // is only printed to standard error.
            throw new HussarException("连接器接口出参转换失败");
        }
    }
}
