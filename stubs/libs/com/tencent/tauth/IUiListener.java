package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's listener (see {@link Tencent}): what the QQ app answered to a login or a share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
