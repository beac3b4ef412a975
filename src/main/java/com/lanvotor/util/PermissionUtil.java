/*
 * Asks at runtime for the microphone, storage and location permissions through AndPermission, one
 * group per method. Each denial stores the current time in UserConfig. Each method returns without
 * asking while that stored time is positive and less than two days old, so a refused group is not
 * requested again during that span. Grants change no state.
 */
package com.lanvotor.util;

import android.Manifest;
import android.content.Context;

import com.lanvotor.config.UserConfig;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class PermissionUtil {

    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000, which fits in int before it is
     * widened to long.
     */
    public static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000;

    public static void recordPermissions(Context context) {
        // A stored value of 0 or less means no refusal is recorded. A refusal 30 hours ago
        // (108,000,000 ms) is under TWO_DAYS, so the method returns without asking.
        if (UserConfig.isRefuseRecord() > 0 && (System.currentTimeMillis() - UserConfig.isRefuseRecord()) < TWO_DAYS) {
            return;
        }
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Only the denial path records a time, and the microphone group shows no
                        // toast.
                        UserConfig.setRefuseRecord(System.currentTimeMillis());
                    }
                }).start();
    }

    public static void storagePermissions(Context context) {
        if (UserConfig.isRefuseStorage() > 0 && (System.currentTimeMillis() - UserConfig.isRefuseStorage()) < TWO_DAYS) {
            return;
        }
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Storage and location denials both record the time and warn that some
                        // features will not work.
                        UserConfig.setRefuseStorage(System.currentTimeMillis());
                        ToastUtil.Toast("拒绝存储权限将导致app部分功能无法正常使用");
                    }
                }).start();
    }

    public static void locationPermissions(Context context) {
        if (UserConfig.isRefuseLocation() > 0 && (System.currentTimeMillis() - UserConfig.isRefuseLocation()) < TWO_DAYS) {
            return;
        }

        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        UserConfig.setRefuseLocation(System.currentTimeMillis());
                        ToastUtil.Toast("拒绝位置权限将导致app部分功能无法正常使用");
                    }
                }).start();
    }
}
