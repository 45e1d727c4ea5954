package com.yc.basis.http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpManager {

    /**
     * The asset host that the app's URLs name. The system property asset.host, when set, points it
     * at another host (the stand-in asset server on this machine).
     */
    private static final String ASSET_HOST = "https://assets.example";
    /**
     * One client serves every call, so they share its connection pool and threads.
     */
    private static final OkhttpManager instance = new OkhttpManager();
    private final OkHttpClient client = new OkHttpClient();

    public static OkhttpManager getInstance() {
        return instance;
    }

    public interface Func3 {
        void onResponse(InputStream inputStream);

        void onErr(Call call, IOException e);
    }

    /**
     * Fetches url off the main thread; the callbacks run on OkHttp's thread, and an answer other
     * than 2xx is an error.
     */
    public void downLoadImage(String url, Func3 func) {
        String host = System.getProperty("asset.host");
        // Every occurrence of ASSET_HOST is swapped. URLs naming other hosts are fetched
        // unchanged.
        if (host != null) url = url.replace(ASSET_HOST, host);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                func.onErr(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // The body of a failed answer is closed here because func never sees it.
                    response.close();
                    func.onErr(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // func owns the stream and must close it to free the connection;
                // File10Util.saveFile does.
                func.onResponse(response.body().byteStream());
            }
        });
    }

    /**
     * The last segment of the URL's path.
     */
    public static String getNameFromUrl(String url) {
        // For example, "…/img/b.png" gives "b.png". "…/b.png?x=1" keeps "b.png?x=1", and a URL
        // ending in "/" gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
