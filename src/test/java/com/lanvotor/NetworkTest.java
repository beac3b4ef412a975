/*
 * Tests the network layer without going through the app's screens. A WKNetCallBack subclass
 * records which of its three outcomes fired. answer() feeds that subclass a hand-built Retrofit
 * Response, so each mix of HTTP code and body status can be checked, including the path that
 * clears the token. The other tests run WKRestConverterFactory's request converter directly on a
 * ParamSaveAddress, and send a real file through the upload API, then fetch the returned URL.
 */
package com.lanvotor;

import android.content.Intent;

import com.lanvotor.activity.LoginActivity;
import com.lanvotor.config.UserConfig;
import com.lanvotor.param.ParamSaveAddress;
import com.lanvotor.param.ParamUploadFile;
import com.lanvotor.parserconverter.WKRestConverterFactory;
import com.lanvotor.result.ResultUpload;
import com.lanvotor.retrofit.RetrofitRestFactory;
import com.lanvotor.retrofit.WKNetCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network layer's rules: WKNetCallBack's outcomes, and the form and multipart encodings of @Body objects. */
public class NetworkTest extends AppTest {

    /**
     * Each callback writes one line into got, so a test reads which outcome ran and with what
     * values; got stays null if none ran.
     */
    private static class Outcome extends WKNetCallBack<ResultUpload> {
        String got;

        @Override
        public void onSuccess(ResultUpload result) {
            got = "success " + result.data;
        }

        @Override
        public void onFailed(String status, String message) {
            got = "failed " + status + " " + message;
        }

        @Override
        public void onNetError() {
            got = "net error";
        }
    }

    /**
     * A 200 code wraps the result as a successful body; any other code becomes an error Response
     * with an empty text body, so the result's status is not delivered. onResponse is called
     * directly with a null Call.
     */
    private static String answer(int httpCode, String status) {
        ResultUpload result = new ResultUpload();
        result.status = status;
        result.message = "msg " + status;
        result.data = "d";
        Outcome outcome = new Outcome();
        outcome.onResponse(null, httpCode == 200 ? Response.success(result)
                : Response.<ResultUpload>error(httpCode, ResponseBody.create(MediaType.parse("text/plain"), "")));
        return outcome.got;
    }

    @Test
    public void callBackSortsEachAnswer() {
        // HTTP 200 with status "200" reaches onSuccess with data "d"; status "400" reaches
        // onFailed with its message, also shown as a toast; HTTP 500 reaches onNetError whatever
        // the status field says.
        assertEquals("success d", answer(200, "200"));
        assertEquals("failed 400 msg 400", answer(200, "400"));
        assertEquals("msg 400", ShadowToast.getTextOfLatestToast());
        assertEquals("net error", answer(500, "200"));

        // With a token set, status "999" is reported as failed 401, the token becomes "" and
        // LoginActivity is started.
        UserConfig.setUserToken("t");
        assertEquals("failed 401 登录已过期，请重新登录", answer(200, "999"));
        assertEquals("", UserConfig.getUserToken());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void formLeavesOutNullFields() throws Exception {
        ParamSaveAddress param = new ParamSaveAddress();
        param.name = "张三";
        param.mobile = "13700000000";
        // The converter is requested directly with a null Retrofit, so only the conversion of the
        // object to a request body is tested.
        Converter<ParamSaveAddress, ?> converter = (Converter<ParamSaveAddress, ?>) WKRestConverterFactory.create()
                .requestBodyConverter(ParamSaveAddress.class, new Annotation[0], new Annotation[0], null);
        // Only name and mobile are set, so the form holds exactly two fields in that order; the
        // null fields are left out.
        FormBody form = (FormBody) converter.convert(param);
        assertEquals(2, form.size());
        assertEquals("name", form.name(0));
        assertEquals("张三", form.value(0));
        assertEquals("mobile", form.name(1));
    }

    @Test
    public void uploadSendsTheFileAsMultipartAndTheServerServesItBack() throws Exception {
        File file = File.createTempFile("upload", ".png");
        // The bytes begin like a PNG header and are compared whole after the round trip.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(file.toPath(), bytes);
        ParamUploadFile param = new ParamUploadFile();
        param.file = file.getAbsolutePath();
        param.source = 2;

        AppRun.login("13800000021");
        String server = AppRun.SERVER.baseUrl();
        // The returned data is a URL under the server's /files/ path; reading it back must yield
        // the same bytes, showing the file's content itself was uploaded.
        ResultUpload result = RetrofitRestFactory.createFileAPI().requestUpload(param).execute().body();
        assertEquals("200", result.status);
        assertTrue(result.data.startsWith(server + "/files/"));
        try (InputStream in = new URL(result.data).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
