/*
 * Uploads a file described by a FileInfo, which Jackson serializes into the JSON request body; the
 * reply is a JsonResult.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.JsonResult;
import com.gartador.focus.webservice.RequestCall;
import com.gartador.focus.webservice.dto.FileInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 文件客户端服务
 */
public class FileServiceClient extends BaseServiceClient {
    private FileService mFileService;

    public FileServiceClient() {
        // A client created before login sends no Authorization header, because the token is
        // captured here.
        mFileService = createService(FileService.class, true);
    }

    public RequestCall<JsonResult> upload(FileInfo fileInfo) {
        Call<JsonResult> call = mFileService.upload(fileInfo);
        return new RequestCall<>(call);
    }

    protected interface FileService {
        @POST("rest/app/file/upload")
        Call<JsonResult> upload(@Body FileInfo fileInfo);
    }
}
