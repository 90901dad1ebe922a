package com.melteren.watermeter.data.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.data.net.NetErrorCode;
import com.melteren.watermeter.data.net.UrlConfig;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.ToolKit;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the /api server. Every request carries the user's token (once
 * logged in) and a sign header, the RSA signature of the request's parameters. Base urls go
 * through UrlConfig.host, so a configured server replaces the built-in hosts.
 */
public class ApiClient {

    private static final int TIMEOUT_SECONDS = 20;

    /**
     * Shared by every service, so all of them use one connection pool.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();

    /**
     * For services that take their parameters themselves (a JSON body); params is what gets
     * signed.
     */
    public static <T> T initService(String baseUrl, Class<T> service, Map<?, ?> params) {
        return create(baseUrl, service, new SignInterceptor(toSignMap(params), null, null));
    }

    /**
     * For services whose calls take params as their query map; params is what gets signed.
     */
    public static <T> T initService_OB(String baseUrl, Class<T> service, Map<?, ?> params) {
        return create(baseUrl, service, new SignInterceptor(toSignMap(params), null, null));
    }

    /**
     * For service methods without parameters: the form becomes the body of a POST, or the query
     * of a GET.
     */
    public static <T> T initServiceForm(String baseUrl, Class<T> service, FormBody form) {
        return create(baseUrl, service, new SignInterceptor(toSignMap(form), form, null));
    }

    /**
     * As initServiceForm, with query added to the url as well.
     */
    public static <T> T initServiceForm1(String baseUrl, Class<T> service, FormBody form, Map<?, ?> query) {
        Map<String, Object> sign = toSignMap(form);
        sign.putAll(toSignMap(query));
        return create(baseUrl, service, new SignInterceptor(sign, form, query));
    }

    private static <T> T create(String baseUrl, Class<T> service, Interceptor interceptor) {
        OkHttpClient client = BASE_CLIENT.newBuilder().addInterceptor(interceptor).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.host(baseUrl))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static Map<String, Object> toSignMap(Map<?, ?> params) {
        Map<String, Object> map = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        }
        return map;
    }

    private static Map<String, Object> toSignMap(FormBody form) {
        Map<String, Object> map = new TreeMap<>();
        if (form != null) {
            for (int i = 0; i < form.size(); i++) {
                map.put(form.name(i), form.value(i));
            }
        }
        return map;
    }

    /**
     * Adds the token and sign headers, and puts the form and extra query into the request.
     */
    private static class SignInterceptor implements Interceptor {
        private final Map<String, Object> signParams;
        private final FormBody form;
        private final Map<?, ?> query;

        SignInterceptor(Map<String, Object> signParams, FormBody form, Map<?, ?> query) {
            this.signParams = signParams;
            this.form = form;
            this.query = query;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            HttpUrl.Builder url = request.url().newBuilder();
            if (form != null) {
                if ("GET".equals(request.method())) {
                    for (int i = 0; i < form.size(); i++) {
                        url.addQueryParameter(form.name(i), form.value(i));
                    }
                } else {
                    builder.method(request.method(), form);
                }
            }
            if (query != null) {
                for (Map.Entry<?, ?> entry : query.entrySet()) {
                    url.addQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            builder.url(url.build());
            String token = token();
            if (token != null) {
                builder.header("token", token);
            }
            builder.header("sign", sign(signParams));
            Response response = chain.proceed(builder.build());
            String reply = response.peekBody(1 << 20).string();
            if (isFailure(reply)) {
                // A failed reply goes through the app's session check: a lost token leads back to log in.
                NetErrorCode.getCodeMessageShow(MainApplicaton.getContext(), reply);
            }
            return response;
        }
    }

    /**
     * True for a {success: false, msg, errorCode} reply.
     */
    private static boolean isFailure(String reply) {
        try {
            JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
            return json.has("success") && !json.get("success").getAsBoolean()
                    && json.has("msg") && !json.get("msg").isJsonNull()
                    && json.has("errorCode") && !json.get("errorCode").isJsonNull();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String token() {
        if (MainApplicaton.loginResultVBack == null || MainApplicaton.loginResultVBack.getUser() == null) {
            // Else the session of the website login (the JSON-body screens), if any.
            return MainApplicaton.LOGINRESULTVO == null ? null : MainApplicaton.LOGINRESULTVO.getToken();
        }
        return MainApplicaton.loginResultVBack.getUser().getToken();
    }

    /**
     * Empty when the parameters cannot be signed.
     */
    private static String sign(Map<String, Object> params) {
        try {
            return Base64.rsaSign(ToolKit.getSignContent(params), ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }
}
