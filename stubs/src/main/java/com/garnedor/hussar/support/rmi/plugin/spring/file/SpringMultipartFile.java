/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架的 Spring 插件 SpringMultipartFile，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.plugin.spring.file;

import com.garnedor.hussar.support.rmi.core.multipart.RmiApiMultipart;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * 以 Spring MultipartFile 为内容的文件分片
 */
public class SpringMultipartFile extends RmiApiMultipart<MultipartFile, SpringMultipartFile> {

    @Override
    public byte[] getBytes() throws IOException {
        return getData().getBytes();
    }
}
