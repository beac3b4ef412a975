/*
 * Shows short toasts centered on the screen through the application context. It skips null or
 * empty text, and any call made before WKApp has an instance.
 */
package com.lanvotor.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvotor.app.WKApp;

public class ToastUtil {

    private static Toast toast;

    public static void Toast(String text){
        Context context = WKApp.getInstance();
        if(context!=null&&!TextUtils.isEmpty(text)){
            toast = Toast.makeText(context,text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.setText(text);
            toast.show();
        }
    }
}
