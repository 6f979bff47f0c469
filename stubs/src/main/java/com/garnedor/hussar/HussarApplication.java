/*
 * 替身（stand-in）：Hussar 平台宿主，平台本身不可得。一个不带web服务器的 Spring Boot 应用：
 * 经自动配置（META-INF/spring.factories）加载插件，内存 H2 数据库经 dynamic-datasource 提供，
 * 执行插件自带的表结构，并注册需要作为bean的平台替身。
 * 给出一个URL时，它替平台做一次示例：为URL的主机添加连接器、为URL的路径添加GET接口、启用后调用并打印返回值。
 */
package com.garnedor.hussar;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.garnedor.hussar.platform.core.utils.SpringContextUtil;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiConnectorService;
import com.garnedor.hussar.support.engine.plugin.rmi.connector.service.RmiInterfaceService;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiClassifyEnum;
import com.garnedor.hussar.support.engine.plugin.rmi.enums.RmiStatusEnum;
import com.garnedor.hussar.support.jsonschema.api.service.SchemaService;
import com.garnedor.hussar.support.rmi.api.dto.RmiInvokeDto;
import com.garnedor.hussar.support.rmi.api.entity.RmiConnector;
import com.garnedor.hussar.support.rmi.api.entity.RmiInterface;
import com.garnedor.hussar.support.rmi.api.service.RmiInvokeService;

import java.net.URI;
import java.time.LocalDateTime;

import org.apache.ibatis.reflection.MetaObject;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@SpringBootConfiguration
@EnableAutoConfiguration
@Import({SpringContextUtil.class, SchemaService.class})
public class HussarApplication {

    private static final String EXAMPLE_CODE = "example";

    public static void main(String[] args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(HussarApplication.class, args)) {
            if (args.length > 0) {
                System.out.println(invokeExample(context, args[0]));
            }
        }
    }

    /**
     * 为URL的主机添加并启用连接器与GET接口，然后调用它
     */
    static Object invokeExample(ApplicationContext context, String url) {
        URI uri = URI.create(url);
        RmiConnector connector = new RmiConnector();
        connector.setConnectorName(uri.getHost());
        connector.setConnectorCode(EXAMPLE_CODE);
        connector.setHostUrl(uri.getPort() < 0 ? uri.getHost() : uri.getHost() + ":" + uri.getPort());
        connector.setProtocol(uri.getScheme());
        connector.setIsAuth("0");
        context.getBean(RmiConnectorService.class).addConnector(connector);

        RmiInterface rmiInterface = new RmiInterface();
        rmiInterface.setConnectorCode(EXAMPLE_CODE);
        rmiInterface.setRmiName(uri.getRawPath());
        rmiInterface.setRmiCode(EXAMPLE_CODE);
        rmiInterface.setRmiUri(uri.getRawQuery() == null ? uri.getRawPath() : uri.getRawPath() + "?" + uri.getRawQuery());
        rmiInterface.setRmiClassify(RmiClassifyEnum.NORMAL.getType());
        rmiInterface.setRequestType("get");
        rmiInterface.setIsAuth("0");
        context.getBean(RmiInterfaceService.class).saveRmiInterface(rmiInterface);

        connector.setConnectorStatus(RmiStatusEnum.IN_USE.getValue());
        context.getBean(RmiConnectorService.class).updateStatus(connector);

        RmiInvokeDto invokeDto = new RmiInvokeDto();
        invokeDto.setConnectorCode(EXAMPLE_CODE);
        invokeDto.setRmiCode(EXAMPLE_CODE);
        return context.getBean(RmiInvokeService.class).invoke(invokeDto);
    }

    /**
     * 插入时填充创建时间
     */
    @Bean
    public MetaObjectHandler hussarMetaObjectHandler() {
        return new MetaObjectHandler() {
            @Override
            public void insertFill(MetaObject metaObject) {
                strictInsertFill(metaObject, "createTime", LocalDateTime.class, LocalDateTime.now());
            }

            @Override
            public void updateFill(MetaObject metaObject) {
            }
        };
    }
}
