// Stand-in for Fast Android Networking's ANRequest: a POST sent with OkHttp, answered on the main looper.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsString(final StringRequestListener listener) {
        RequestBody body;
        // When both are given, form parameters win over the byte body here, while the library
        // sends the byte body and leaves the form parameters out.
        if (builder.bodyParameters.isEmpty()) {
            MediaType type = builder.contentType == null ? null : MediaType.parse(builder.contentType);
            body = RequestBody.create(type, builder.byteBody == null ? new byte[0] : builder.byteBody);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : builder.bodyParameters.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        }
        Request request = new Request.Builder().url(builder.url).tag(builder.tag).post(body).build();
        builder.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, 0, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody reply = response.body()) {
                    deliver(listener, response.code(), reply.string(), null);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final StringRequestListener listener, final int code, final String text, final IOException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code >= 200 && code < 300) {
                    listener.onResponse(text);
                } else {
                    listener.onError(new ANError(code, text, code == 0 ? "connectionError" : "responseFromServerError", e));
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private OkHttpClient client;
        private String contentType;
        private byte[] byteBody;
        private Object tag;

        public PostRequestBuilder(String url, OkHttpClient client) {
            this.url = url;
            this.client = client;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            byteBody = bytes;
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        // OkHttp runs calls in the order sent: the priority changes nothing here.
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
