/*
 * Builds the Intent that WeChat would hand to the app's WXEntryActivity to deliver a given
 * response. The response writes its own fields into a bundle, and the command type, token key,
 * content, SDK version and sender package are added beside them as extras.
 */
package com.gartador.focus.ui.login;

import android.content.Intent;
import android.os.Bundle;

import com.gartador.focus.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the WeChat app's part in tests: its answer to a request, as WeChat hands it to the app's WXEntryActivity.
 */
public final class WeChat {
    private static final String PACKAGE = "com.tencent.mm";
    private static final int SDK_VERSION = 0x27000D00;

    private WeChat() {
    }

    public static Intent answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // content, SDK_VERSION and PACKAGE each go into their own extra and into the b.a call, so
        // a change to any of them reaches both.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("_wxapi_command_type", resp.getType())
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", SDK_VERSION)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", b.a(content, SDK_VERSION, PACKAGE));
    }
}
