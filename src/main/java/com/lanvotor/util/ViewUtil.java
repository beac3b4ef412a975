/*
 * Helpers for the status bar height and the soft keyboard.
 */
package com.lanvotor.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtil {

    /**
     * 状态栏高度(px)，取不到时返回 0。
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // The height is looked up by its framework resource name in the system resources, so no
        // Context is needed; if the name is missing, 0 is returned.
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    /**
     * 收起输入框的软键盘。
     */
    public static void closeKeyboard(EditText view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The keyboard is found through the view's window token, so the view must be attached
            // to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
