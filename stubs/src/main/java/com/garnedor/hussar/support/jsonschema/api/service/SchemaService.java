/*
 * 替身（stand-in）：Hussar 平台的 JSON-schema 服务 SchemaService，平台本身不可得；
 * 校验交由 networknt json-schema-validator 完成，由宿主注册为bean。
 */
package com.garnedor.hussar.support.jsonschema.api.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garnedor.hussar.support.exception.HussarException;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;
import com.networknt.schema.ValidationMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * JSON-schema 校验与按schema生成数据
 */
public class SchemaService {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final JsonSchemaFactory FACTORY = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V7);

    /**
     * 按schema校验参数，不符合时抛出校验器的信息
     */
    public void validate(String schema, Map<String, Object> params) {
        Set<ValidationMessage> messages = FACTORY.getSchema(schema).validate(MAPPER.valueToTree(params));
        HussarException.throwBy(!messages.isEmpty(),
                messages.stream().map(ValidationMessage::getMessage).collect(Collectors.joining("; ")));
    }

    /**
     * 按schema生成数据：对象只保留schema列出的属性，递归处理嵌套对象与数组元素
     */
    public Object generatorData(String schema, Object data) throws JsonProcessingException {
        return shape(MAPPER.readTree(schema), data);
    }

    private Object shape(JsonNode schema, Object data) {
        if (data instanceof Map && schema.has("properties")) {
            Map<?, ?> source = (Map<?, ?>) data;
            Map<String, Object> result = new LinkedHashMap<>();
            schema.get("properties").fields().forEachRemaining(property -> {
                if (source.containsKey(property.getKey())) {
                    result.put(property.getKey(), shape(property.getValue(), source.get(property.getKey())));
                }
            });
            return result;
        }
        if (data instanceof List && schema.has("items")) {
            return ((List<?>) data).stream().map(item -> shape(schema.get("items"), item)).collect(Collectors.toList());
        }
        return data;
    }
}
