/*
 * Holds one process-wide runtime that builds a single CoreInfoStore from the Context and gives it
 * to both the download router and the core loader, so both read and write the same stored package
 * records. init must run before get.
 */
package game.runtime.download;

import android.content.Context;

import game.sdk.core.runtime.engine.loader.core.CoreLoaderApi;
import app.download.core.CoreLoader;
import game.runtime.download.api.PackageDownloader;
import game.runtime.download.impl.DownloadRouter;
import game.sdk.core.runtime.engine.loader.store.CoreInfoStore;

public class GameRuntime {
    public static GameRuntime instance;
    public final CoreLoader coreLoader;
    public final DownloadRouter downloadRouter;

    public GameRuntime(Context context) {
        // The store is created once here and shared by both members below.
        CoreInfoStore coreInfoStore = new CoreInfoStore(context);
        this.downloadRouter = new DownloadRouter(context, coreInfoStore);
        this.coreLoader = new CoreLoader(context, coreInfoStore);
    }

    public static void init(Context context) {
        // Later init calls keep the first instance, even when given a different Context.
        if (instance == null) {
            instance = new GameRuntime(context);
        }
    }

    public static GameRuntime get() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("ETGameRuntime hasn't been initialized");
    }

    public CoreLoaderApi getCoreLoader() {
        return coreLoader;
    }

    public PackageDownloader getDownloadRouter() {
        return downloadRouter;
    }
}
