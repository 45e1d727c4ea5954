package com.yc.photoframe;

import androidx.core.content.FileProvider;

import com.yc.basis.assets.AssetServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app under Robolectric (which picks this Test-prefixed class): before MyApp starts, the
 * stand-in asset server is started once for the JVM and asset.host points at it. Each test has new
 * files folders, so FileProvider's static cache of the last test's folders is dropped.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        // Only the first app start in the JVM starts a server; later tests reuse the property and
        // that server.
        if (System.getProperty("asset.host") == null) {
            try {
                // Port 0 lets the system pick a free port; the folder path is relative to the
                // working directory.
                int port = AssetServer.start(new File("stubs/asset-server"), 0).getAddress().getPort();
                System.setProperty("asset.host", "http://127.0.0.1:" + port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            // sCache is a private FileProvider field; if it is absent, the app start fails with
            // IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Both steps come first so that MyApp sees asset.host when it starts.
        super.onCreate();
    }
}
