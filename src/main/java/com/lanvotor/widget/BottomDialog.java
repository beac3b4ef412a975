/*
 * Dialog whose window is set up in two steps. The constructor fixes the title, background and
 * gravity, and onCreate sets the size once the content exists.
 */
package com.lanvotor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹窗：窗口贴在屏幕底部，宽度为构造时传入的宽度，高度随内容，背景透明。
 * height 参数目前不用，高度总是 WRAP_CONTENT。
 */
public class BottomDialog extends Dialog {

    private int mWidth;

    public BottomDialog(Context context, int width, int height) {
        super(context);
        mWidth = width;
        // requestWindowFeature must come before any content is set, which is why it is called in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent background lets the content layout's own shape and margins show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView 装载 decor 时会把浮动窗口重设为 WRAP_CONTENT，所以宽度在这里再设
        getWindow().setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
