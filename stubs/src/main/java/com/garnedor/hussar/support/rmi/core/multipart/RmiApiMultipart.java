/*
 * 替身（stand-in）：Hussar 平台 HTTP 客户端框架 rmi.core 的文件分片 RmiApiMultipart，框架本身不可得。
 */
package com.garnedor.hussar.support.rmi.core.multipart;

import java.io.IOException;

/**
 * multipart/form-data 中的一个文件
 *
 * @param <D> 文件数据类型
 * @param <S> 具体实现类型
 */
public abstract class RmiApiMultipart<D, S extends RmiApiMultipart<D, S>> {

    private String name;
    private String fileName;
    private String contentType;
    private D data;

    /**
     * 文件内容
     */
    public abstract byte[] getBytes() throws IOException;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }
}
