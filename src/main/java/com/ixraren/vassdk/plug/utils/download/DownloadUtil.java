/*
 * Wraps the system DownloadManager to fetch an update APK into a fixed folder on external storage,
 * and to query, open or remove that download by id. init builds the request from a PlugUpdateInfo
 * and must run before start, which enqueues the request and remembers its id; without init, start
 * returns -1. Static helpers build the folder path, create or recursively delete directories,
 * check that external storage is mounted, round floats and hand an APK uri to the installer.
 * isWifi reports the type of the first connected network.
 */
package com.ixraren.vassdk.plug.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.ixraren.vassdk.plug.model.PlugUpdateInfo;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.vassdk.plug.utils.plugupdate.UpdateUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;

public class DownloadUtil {
    /**
     * Computed once at class load from the external storage root, with a trailing slash so folder
     * names can be appended directly.
     */
    public static final String SD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/";
    public static String FOLDER = "PpvasPlug";
    public static String DOWNLOAD_FOLDER = "download";
    private DownloadCompleteReceiver completeReceiver;
    private DownloadManager downloadManager;
    private Context context;
    private String downloadUrl;
    private DownloadManager.Request request;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile DownloadUtil instance = null;

    /**
     * Only the first caller's context is used. The constructor is also public, so separately
     * created instances can exist alongside this one.
     */
    public static DownloadUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil(context);
                }
            }
        }
        return instance;
    }

    public DownloadUtil(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        completeReceiver = new DownloadCompleteReceiver();
    }

    // 初始化下载参数
    public void init(PlugUpdateInfo downloadInfo) {
        downloadUrl = downloadInfo.getUpdateUrl();

        Logs.debug("downloadUrl=" + downloadUrl);
        request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // The download may use mobile data or Wi-Fi, including while roaming, and shows no
        // notification and no entry in the downloads UI.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(false);
        String folderPath = DownloadUtil
                .getDownloadPath();
        // Creates the folder if it is missing; if creation fails, only the log line is skipped and
        // the request is still built.
        if (DownloadUtil.folderExists(folderPath)) {
            Logs.info("folder created!");
        }
        // The name is UpdateUtils.updateFileName followed by the version code, so version code 12
        // gives updateFileName + "12.apk". ".apk" is appended only when the name does not already
        // contain it.
        String docName = UpdateUtils.updateFileName
                + downloadInfo.getVersionCode();
        if (!docName.contains(".apk")) {
            docName += ".apk";
        }
        request.setDestinationUri(Uri.fromFile(new File(folderPath, docName)));

    }
    public DownloadManager.Request getRequest() {
        return request;
    }

    public static String getDownloadPath() {
        // With the default FOLDER and DOWNLOAD_FOLDER this is SD_PATH + "PpvasPlug/download";
        // getDownloadSDPath gives the same path relative to the storage root.
        return SD_PATH + FOLDER + File.separator + DOWNLOAD_FOLDER;
    }

    public static String getDownloadSDPath() {
        return FOLDER + File.separator + DOWNLOAD_FOLDER;
    }

    /**
     * Holds -1 until start succeeds; each start overwrites it with the newest id.
     */
    long downloadId = -1l;

    public long start() {
        if (request != null) {
            // Every call enqueues the stored request again, creating a separate download with a
            // new id.
            downloadId = downloadManager.enqueue(request);
            Logs.debug("DownloadUtil start id:" + downloadId);
            return downloadId;
        } else {
            Logs.debug("DownloadUtil start fail!");
        }
        return -1;
    }

    public long getId() {
        return downloadId;
    }

    /**
     * 打开已下载的文件
     */
    public boolean open(long id) {
        try {
            // True means DownloadManager found a downloaded file for this id; a missing file
            // yields false.
            downloadManager.openDownloadedFile(id);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除下载文件和数据库
     */
    public int remove(long id) {
        // Returns the number of downloads removed, so 0 means the id was unknown.
        return downloadManager.remove(id);
    }

    /**
     * 查询下载状态
     */
    public Cursor getDownloadCursor(long id) {
        // The caller owns the returned cursor and must close it.
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(id);
        return downloadManager.query(query);
    }

    /**
     * 查询下载文件uri
     */
    public Uri getDownloadedFileUri(long id) {
        return downloadManager.getUriForDownloadedFile(id);
    }

    /**
     * 查询下载状态
     */
    public int[] getBytesAndStatus(long id) {
        // Order is bytes so far, total bytes, status. The defaults -1, -1, 0 are returned
        // unchanged when the id has no row.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(id);

        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    public static boolean folderExists(String folderPath) {
        File file = new File(folderPath);
        // Returns true if a directory is already there; otherwise returns the result of creating
        // it with any parents. A regular file at the path makes that creation fail.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }

    public static boolean checkSDCard() {
        String flag = Environment.MEDIA_MOUNTED;
        String state = Environment.getExternalStorageState();
        if (state.equals(flag)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Depth-first: children are deleted before the directory itself, and the walk stops at the
     * first failure, which can leave a partial delete behind. Any exception yields false.
     */
    public static boolean deleteDir(File dir) {
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } catch (Exception e) {
            Logs.error(e.toString());
        }
        return false;
    }

    public int isWifi() {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                Logs.warn("couldn't get connectivity manager");
                return -1;
            }
            // Only the first connected entry in getAllNetworkInfo order decides the result: 1 for
            // Wi-Fi, 0 for any other type. -1 means nothing is connected, the manager is
            // unavailable or the lookup threw.
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; ++i) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (ConnectivityManager.TYPE_WIFI == infos[i].getType()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logs.error(e.toString());
        }
        return -1;
    }

    /**
     * 四舍五入,保留n位小数
     */

    public static float digits(float f, int n) {
        try {
            // The BigDecimal is built from the float's exact binary value and rounded half up, so
            // digits(1.25f, 1) gives 1.3. NaN or infinite input throws in the constructor, and the
            // method returns 0.
            BigDecimal bigDecimal = new BigDecimal(f);
            bigDecimal = bigDecimal.setScale(n, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.floatValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void openFile(Context context, Uri path) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the activity. The APK MIME type routes the
        // uri to the package installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(path, type);
        context.startActivity(intent);
    }
}
