/*
 * Stand-in for the iFlytek speech SDK, which no registry serves: the parameter names (and the one
 * engine value) that SearchBusinessActivity passes to SpeechRecognizer.setParameter.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    /** setParameter(PARAMS, null) 清空全部参数 */
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    /** "plain": 结果为纯文本; 其它值（默认 "json"）: 结果为 JSON */
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
