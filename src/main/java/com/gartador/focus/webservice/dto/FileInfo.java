/*
 * All three values are set once in the constructor and only read back afterwards. Because content
 * holds the whole file in Base64, it is about four thirds of the file's size.
 */
package com.gartador.focus.webservice.dto;

/**
 * 上传的文件，content为Base64编码的文件内容
 */
public class FileInfo {

    private String fileName;
    private String contentType;
    private String content;

    public FileInfo(String fileName, String contentType, String content) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }
}
