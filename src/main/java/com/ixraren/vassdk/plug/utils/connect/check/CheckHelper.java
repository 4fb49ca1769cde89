/*
 * Makes sure the plugin is installed and offers to install a bundled copy when it is not.
 * ensureInstalled checks ToolUtil.findInstalledPlugin. If nothing is found, it copies the APK from
 * assets into the download directory, sets up a progress dialog and has a worker thread post
 * STATE_READY with the file path to handler. The handler closes the dialog and shows the install
 * prompt. Choosing OK launches the system package installer on the copied file, and Cancel reports
 * a cancelled login through Outer.
 */
package com.ixraren.vassdk.plug.utils.connect.check;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ixraren.vassdk.plug.handler.LoginHandler;
import com.ixraren.vassdk.plug.ui.Outer;
import com.ixraren.vassdk.plug.utils.ToolUtil;
import com.ixraren.vassdk.plug.utils.download.DownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CheckHelper {

    private ProgressDialog progressDialog = null;
    Context context = null;
    /**
     * getInstance keeps the context from the first call; contexts passed later are ignored.
     */
    private static CheckHelper instance;
    private PackageInfo packageInfo = null;

    public static synchronized CheckHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new CheckHelper(ctx);
        }
        return instance;
    }

    public CheckHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * installed holds the result of the latest ensureInstalled call.
     */
    private int installState = -1;
    private boolean installed = false;

    /**
     * The install prompt appears later on the handler's thread, so the return value only says
     * whether the plugin was already present.
     */
    public boolean ensureInstalled() {
        installed = ToolUtil.findInstalledPlugin(this.context) != null;
        if (!installed) {
            context.getCacheDir();
            final String apkPath = DownloadUtil.getDownloadPath() + File.separator + "PptvVasSDK.apk";
            copyAssetToFile(context, "PptvVasSDK.apk", apkPath);
            dismissProgress();
            // Dismisses any dialog this helper holds before taking BaseHelper's shared one.
            progressDialog = BaseHelper.showProgressDialog(context, null, "正在检测安全支付服务版本", false, true);
            // The message is sent from a separate thread, so the prompt is shown from the
            // handler's own thread after this method has returned.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = Constants.STATE_READY;
                    msg.obj = apkPath;
                    handler.sendMessage(msg);
                }
            }).start();
        }

        return installed;
    }

    public void showInstallPrompt(final Context context, final String apkPath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("安装提示");
        builder.setMessage("请安装插件，进行登陆和支付操作。\n\n点击确定，立即安装。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮
            public void onClick(DialogInterface dialog, int which) {
                // 更改apk文件的读写权限
                //cmd命令给文件644权限
                BaseHelper.runChmod("644", apkPath);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive"); //调用系统的包安装器
                context.startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //取消安装时返回失败结果
                Outer.sendLoginResult(LoginHandler.MSG_CANCEL, null);
            }
        });
        builder.show();
    }

    /**
     * 复制assets到本地文件
     */
    public boolean copyAssetToFile(Context context, String sAssetFileName,
                                   String destinationPath) {
        // Creates the download directory if needed and streams the asset in 1 KB chunks,
        // overwriting any existing file. Returns false on any IOException.
        try {
            InputStream is = context.getAssets().open(sAssetFileName);
            File pkgFile = new File(destinationPath);

            File dirFile = new File(DownloadUtil.getDownloadPath() + "/");

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            pkgFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(pkgFile);
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取安装包信息
     */
    public static PackageInfo getArchiveInfo(final Context cx, final String apkPath) {
        // Returns null if the file can't be parsed as a package.
        PackageManager pm = cx.getPackageManager();
        return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 关闭进度框
     */
    void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收工作线程发来的消息
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case Constants.STATE_READY: {
                        //结束进度条
                        dismissProgress();
                        final String apkPath = (String) msg.obj;
                        showInstallPrompt(context, apkPath);
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
