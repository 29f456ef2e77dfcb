/*
 * Holds process-wide statics that are set when the application is created: the context, the
 * application object, a cached Play services check and the cached game folder path under the app's
 * external files directory. onCreate must run before any static getter here, because the path and
 * the services check both read the stored context. onCreate then scans the game folder and starts
 * the ad layer.
 */
package org.cyrovan;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;

import org.cyrovan.ad.GAD;

public class BaseApplication extends Application {

    private static Context context;
    private static Application application;

    private static Boolean supportGoogleService;
    private static String gameDir;

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before getGameDir below, which builds its path from this context.
        context = this;
        application = this;
        getGameDir();
        traverseGameDirectory(getGameDir());
        GAD.init(this);
    }

    public static boolean isSupportGoogleService() {
        if (supportGoogleService == null) {
            // Computed on the first call and cached, so later calls return the stored answer
            // without asking Play services again.
            supportGoogleService = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        }

        return supportGoogleService;
    }

    private static String getGamePath() {
        return getContext().getExternalFilesDir(null).getAbsolutePath() + "/palmh/";
    }

    public static String getGameFile(String fileName) {
        return getGamePath() + fileName;
    }

    public static String getGameDir() {
        if (gameDir == null) {
            gameDir = getGamePath();
        }
        return gameDir;
    }

    /**
     * 遍历指定路径的文件, 判断文件是否完整
     */
    public static boolean traverseGameDirectory(String path) {
        boolean isComplete = true;
        File directory = new File(path);
        if (directory.exists()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    // Recurses into subfolders and ANDs their results, so one incomplete subtree
                    // makes the whole result false; a missing top folder yields true.
                    isComplete &= traverseGameDirectory(file.getAbsolutePath());
                } else {
                    isComplete &= file.exists();
                }
            }
        }
        return isComplete;
    }


}
