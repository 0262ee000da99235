/*
 * Fetches the setting items of one category from the server by posting the category code as a form
 * field and reading back a JSON list.
 */
package com.gartador.focus.webservice.app;

import com.gartador.focus.ui.settings.SettingItem;
import com.gartador.focus.webservice.BaseServiceClient;
import com.gartador.focus.webservice.RequestCall;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 设置项客户端服务
 */
public class SettingItemServiceClient extends BaseServiceClient {
    private SettingItemService mSettingItemService;

    public SettingItemServiceClient() {
        mSettingItemService = createService(SettingItemService.class, true);
    }


    public RequestCall<List<SettingItem>> listByCategory(String categoryCode) {
        Call<List<SettingItem>> call = mSettingItemService.listByCategory(categoryCode);
        return new RequestCall<>(call);
    }

    protected interface SettingItemService {
        @FormUrlEncoded
        @POST("rest/settingItem/listByCategory")
        Call<List<SettingItem>> listByCategory(@Field("categoryCode") String categoryCode);
    }
}
