/*
 * Turns a Uri returned by a gallery or file picker into a local file path. getImageAbsolutePath
 * first tries to resolve a real path: directly for file Uris, by provider authority for document
 * Uris, or by querying the _data column through getDataColumn. Only a path that exists on disk is
 * returned. Otherwise copyToCache streams the content into the app's cache directory and returns
 * the copy's path.
 */
package com.lanvotor.widget.photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册/文件选择器返回的 Uri 换成文件路径。
 */
public class UriUtils {

    /**
     * 支持 file://、content:// 和 DocumentsContract 的 Uri（外部存储、下载、媒体）。
     * 查不到 _data 时把内容复制到缓存目录并返回那个文件的路径；都失败返回 null。
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file Uri already carries its path, which is returned without checking that the file
        // exists.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // An external-storage document id has the form volume:relative path, and only the
                // primary volume is mapped. For example, primary:DCIM/a.jpg becomes the external
                // storage directory plus /DCIM/a.jpg.
                String[] split = docId.split(":");
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A download id starting with raw: carries the path after that four-character
                // prefix. Any other id is read as a numeric row id, and a non-numeric one leaves
                // path null.
                if (docId.startsWith("raw:")) {
                    path = docId.substring(4);
                } else {
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        path = null;
                    }
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids have the form type:rowId; for example, image:42 queries the images
                // table for _id 42. An unknown type leaves contentUri null and skips the query.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    path = getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this photos authority the last path segment is taken as the path; every other
            // content Uri is queried for its _data column.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                path = uri.getLastPathSegment();
            } else {
                path = getDataColumn(context, uri, null, null);
            }
        }
        // A path is returned only if it names an existing file. An empty, null or missing one
        // falls through to the copy.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        // 分区存储下 _data 可能为空或不可读，复制一份到缓存目录
        String copied = copyToCache(context, uri);
        // If the copy fails, the unchecked path, possibly null, is returned instead.
        return copied != null ? copied : path;
    }

    /**
     * Returns the _data value of the first matching row. It returns null when the query gives no
     * cursor or no rows, lacks the column, or throws. The cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "pick";
        }
        // Every character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, so "my pic.png" becomes "my_pic.png". The millisecond prefix below keeps
        // copies made at different times apart.
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy deletes the partial file and returns null, so the caller falls back to
            // the path it had.
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
