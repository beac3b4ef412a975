/*
 * Stand-in for the QQ open SDK, which cannot work here (no QQ app to hand the share to): the
 * outcome of a share request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
