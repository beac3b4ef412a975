/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: a recognizer over a stand-in
 * microphone. What the microphone "hears" is set with the static SpeechRecognizer.setHeardText(String)
 * (it stays until set again; null or "" means silence). startListening returns
 * ErrorCode.SUCCESS and then, on the main looper, reports onBeginOfSpeech, onResult(.., true)
 * with the heard text and onEndOfSpeech; with nothing heard it reports
 * onError(ErrorCode.MSP_ERROR_NO_DATA). The result is plain text when RESULT_TYPE is "plain",
 * otherwise JSON {"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static volatile String sHeardText;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Runnable session;
    private boolean destroyed;

    /** 设置替身麦克风听到的内容；null 或 "" 表示没有说话 */
    public static void setHeardText(String text) {
        sHeardText = text;
    }

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            if (value == null) {
                params.clear();
            }
            return true;
        }
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener listener) {
        if (destroyed || listener == null) {
            return ErrorCode.MSP_ERROR_NO_DATA;
        }
        // 新会话取消上一次尚未送达的回调
        cancel();
        final String heard = sHeardText;
        final boolean plain = "plain".equals(params.get(SpeechConstant.RESULT_TYPE));
        session = new Runnable() {
            @Override
            public void run() {
                session = null;
                if (TextUtils.isEmpty(heard)) {
                    listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "no speech"));
                    return;
                }
                listener.onBeginOfSpeech();
                // One onResult with isLast true carries the whole heard text, as a single word in
                // JSON; the iFlytek SDK can split a result over several onResult calls and several
                // ws entries.
                listener.onResult(new RecognizerResult(plain ? heard : toJson(heard)), true);
                listener.onEndOfSpeech();
            }
        };
        mainHandler.post(session);
        return ErrorCode.SUCCESS;
    }

    public void cancel() {
        if (session != null) {
            mainHandler.removeCallbacks(session);
            session = null;
        }
    }

    public boolean destroy() {
        cancel();
        destroyed = true;
        return true;
    }

    private static String toJson(String text) {
        JsonObject word = new JsonObject();
        word.addProperty("w", text);
        JsonArray cw = new JsonArray();
        cw.add(word);
        JsonObject ws = new JsonObject();
        ws.add("cw", cw);
        JsonArray wsArray = new JsonArray();
        wsArray.add(ws);
        JsonObject result = new JsonObject();
        result.addProperty("sn", 1);
        result.addProperty("ls", true);
        result.add("ws", wsArray);
        return result.toString();
    }
}
