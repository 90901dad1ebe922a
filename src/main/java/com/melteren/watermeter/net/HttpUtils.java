/*
 * Sends JSON posts, multipart file uploads and downloads through one shared OkHttp client, and
 * hands the results to MyCallBack or DownLoadCallBack listeners. Each public doPost variant builds
 * a request body and enqueues it. It reads the reply text with readBody, then queues the Gson
 * parse and the listener call through MyApp.post instead of running them on OkHttp's worker
 * thread. Network failures take the same route, and the doPost variants add a toast for
 * unknown-host, connect and timeout errors. postFile derives a longer-read-timeout client from the
 * shared one, and downFile writes the reply body straight to disk.
 */
package com.melteren.watermeter.net;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络工具
 */

public class HttpUtils {
    /**
     * Built once by getInstance; volatile so the double-checked lock publishes a fully built
     * client to other threads.
     */
    private static volatile OkHttpClient client;

    private HttpUtils() {
    }

    /**
     * The outer null test skips the lock once the client exists, and the inner test stops two
     * threads that both saw null from each building a client. Connect timeout is 10 s, read
     * timeout 20 s.
     */
    public static OkHttpClient getInstance() {
        if (client == null) {
            synchronized (HttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .build();
                    // Caps concurrent requests at 20; further enqueued calls wait in the
                    // dispatcher's queue.
                    client.dispatcher().setMaxRequests(20);
                }
            }
        }
        return client;
    }

    /**
     * @param <T>      json解析好的实体类类型
     */
    public static <T> void doPost(String url, String json, final Class clz, final MyCallBack<T> callback) {
        // Posts a raw JSON string and parses the reply into clz. An exception thrown by onSuccess
        // is only printed, while a Gson failure shows a toast and calls onParserFail.
        doPost(url, json, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        // Only unknown-host, connect and timeout errors get a toast; every
                        // IOException still reaches onFail with its toString text.
                        if (e instanceof UnknownHostException || e instanceof ConnectException) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.netWorkError));
                        } else if (e instanceof SocketTimeoutException) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.connectTimeout));
                        }
                        callback.onFail(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Passing this routes a failed body read into the onFailure above, so the listener
                // still hears of it; null then means there is nothing left to do.
                final String resultStr = readBody(this, call, response);
                if (resultStr == null) {
                    return;
                }
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The body is parsed whatever the HTTP status, so an error body Gson
                            // cannot map to clz lands in onParserFail.
                            Object o = new Gson().fromJson(resultStr, clz);
                            // The inner try keeps an exception from the listener's own code from
                            // being reported as a parse failure.
                            try {
                                callback.onSuccess((T) o);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.getServerDataErrorTryAgainLater));
                            callback.onParserFail(e.getMessage());
                        }
                    }
                });
            }
        });
    }


    /**
     * The reply's body as text, or null after a failed read has gone to the callback's onFailure.
     */
    private static String readBody(Callback callback, Call call, Response response) {
        try {
            // string() reads the whole body into memory and closes it.
            return response.body().string();
        } catch (IOException e) {
            callback.onFailure(call, e);
            return null;
        }
    }

    private static void doPostMap(String url, Map<String, Object> map, Callback callback) {
        // Gson turns the map into a JSON object, e.g. a map holding userId 5 becomes {"userId":5}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        getInstance().newCall(request).enqueue(callback);
    }

    private static void doPost(String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        getInstance().newCall(request).enqueue(callback);
    }

    /**
     * @param <T>      json解析好的实体类类型
     */
    public static <T> void doPost(String url, Map<String, Object> map, final MyCallBack<T> callback) {
        // Finds the target class from the listener's own type argument, so the callback must be a
        // class whose first implemented interface is MyCallBack with a concrete class argument,
        // such as an anonymous new MyCallBack<Foo>().
        doPostMap(url, map, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        if (e instanceof UnknownHostException || e instanceof ConnectException) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.netWorkError));
                        } else if (e instanceof SocketTimeoutException) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.connectTimeout));
                        }
                        callback.onFail(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String result = readBody(this, call, response);
                if (result == null) {
                    return;
                }
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // json字符串 --> 实体类
                            Type type = callback.getClass().getGenericInterfaces()[0];
                            // E.g. new MyCallBack<UploadFileUrl>() yields UploadFileUrl.class; a
                            // raw interface or a List<Foo> argument throws ClassCastException,
                            // which is caught below.
                            Class c = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                            Object o = new Gson().fromJson(result, c);
                            // Here an exception from the listener is caught by the same handler
                            // and also reported as onParserFail.
                            callback.onSuccess((T) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onParserFail(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the map as JSON and parses the reply into an explicit clz; any exception in parsing or
     * in onSuccess goes to onParserFail, without the parse toast of the JSON-string variant.
     */
    public static <T> void doPost(String url, Map<String, Object> map, final Class clz, final MyCallBack<T> callback) {
        doPostMap(url, map, new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        e.printStackTrace();
                        if (e instanceof UnknownHostException || e instanceof ConnectException) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.netWorkError));
                        } else if (e instanceof SocketTimeoutException) {
                            ToastUtil.showShortToast(MyApp.getAppInstance().getString(R.string.connectTimeout));
                        }
                        callback.onFail(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                final String result = readBody(this, call, response);
                if (result == null) {
                    return;
                }
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // json字符串 --> 实体类
                            Object o = new Gson().fromJson(result, clz);
                            callback.onSuccess((T) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onParserFail(e.getMessage());
                        }
                    }
                });
            }
        });
    }



    /**
     * 通用文件上传方法
     */
    public static <T> void doPostFile(String url, Map<String, Object> map, String fileKey, File file,
                                      final Class clz, final MyCallBack<T> callback) {

        // On the upload path, failures skip the toasts and only reach onFail.
        postFile(url, map, fileKey, file, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {

                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = readBody(this, call, response);
                if (result == null) {
                    return;
                }
                MyApp.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // json字符串 --> 实体类
                            Object o = new Gson().fromJson(result, clz);
                            callback.onSuccess((T) o);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onParserFail(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a multipart form whose first part is the file under fileKey, typed by its extension,
     * followed by one text part per map entry.
     */
    private static void postFile(String url, Map<String, Object> map, String fileKey, File file, Callback callback) {
        MediaType type = MediaType.parse(judgeType(file.getPath()));
        MultipartBody.Builder builder = new MultipartBody.Builder().
                setType(MultipartBody.FORM).
                addFormDataPart(fileKey, file.getName(), RequestBody.create(type, file));
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Keys and values go through String.valueOf, so a null value is sent as the text
                // "null".
                builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        // newBuilder shares the singleton's connection pool and dispatcher but sets the read
        // timeout to 60000 ms (60 s); the connect timeout stays at 10 s.
        OkHttpClient httpClient = HttpUtils.getInstance();
        httpClient = httpClient
                .newBuilder()
                .readTimeout(1000 * 60, TimeUnit.MILLISECONDS)
                .build();
        httpClient.newCall(request).enqueue(callback);

    }


    //根据路径进行媒体类型的判断
    private static String judgeType(String imgUrl) {
        // Looks the content type up by file extension; an unknown or missing extension gives null,
        // which falls back to application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(imgUrl);
        if (type == null)
            type = "application/octet-stream";
        return type;
    }


    /**
     * Fetches url with GET and streams the body to fileDir/fileName, replacing any existing file.
     * Listener calls happen on OkHttp's worker thread, not through MyApp.post, and callBack may be
     * null.
     */
    public static void downFile(final String url, final String fileDir, final String fileName, final DownLoadCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null)
                    callBack.downLoadFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // A non-2xx status is reported as a failure and nothing is written; closing
                    // the response releases its connection.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callBack != null)
                            callBack.downLoadFail();
                        return;
                    }
                    is = response.body().byteStream();
                    File file = new File(fileDir, fileName);
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1, e.g. a 5000-byte body is
                    // written as 2048, 2048 and 904 bytes.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    if (callBack != null) {
                        callBack.downLoadSuccess();
                    }

                } catch (IOException e) {
                    if (callBack != null)
                        callBack.downLoadFail();
                    e.printStackTrace();

                } finally {
                    // Streams are closed on every exit; an error while closing propagates out of
                    // onResponse.
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }

            }
        });
    }
}
