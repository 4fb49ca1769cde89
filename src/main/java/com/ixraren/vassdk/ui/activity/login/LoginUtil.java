/*
 * Saves one account to external storage and restores it, and reports login outcomes to the host.
 * encodeAccount builds a JSON object with the keys utype, uname, upwd, gstname and uid and encodes
 * it with ThreeDESUtil. writeAccountFile writes that string to uinfoFilePath, and getAccount reads
 * the file, decodes it with the same mode value and rebuilds a UserSaveInfo. notifyLoginSuccess
 * and notifyLoginCancel send the result through Outer and then close every BaseActivity.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.os.Environment;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.ThreeDESUtil;
import com.ixraren.vassdk.handler.LoginHandler;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class LoginUtil
{
  private static final String TAG = "pptv-vas-sdk-LoginUtil";
  /**
   * Evaluated once, when the class loads, from the external storage root.
   */
  public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

  public static final String uinfoDir = storageRoot + "ppvas/uinfo/";

  public static final String uinfoSuffix = "/uinfo";

  /**
   * The single file that writeAccountFile writes and that getAccount and hasAccountFile look for.
   */
  public static final String uinfoFilePath = storageRoot + "ppvas/uinfo" + "/uinfo";

  private static final int CIPHER_MODE = 1;

  public static boolean isSdCardMounted()
  {
    // "mounted" is the value of Environment.MEDIA_MOUNTED, so any other state, read-only mounting
    // included, returns false.
    if (Environment.getExternalStorageState().equals("mounted")) {
      return true;
    }
    return false;
  }

  public static Boolean hasAccountFile() {
    File file = new File(uinfoDir + "/uinfo");
    return Boolean.valueOf(file.exists());
  }

  /**
   * Returns null when storage is not mounted, the file is missing, decoding or JSON parsing fails,
   * or any of the five keys is absent, because getString throws.
   */
  public static UserSaveInfo getAccount()
  {
    UserSaveInfo info = new UserSaveInfo();
    if (isSdCardMounted()) {
      FileInputStream fis = null;
      try {
        File file = new File(uinfoDir + "/uinfo");
        fis = new FileInputStream(file);
        try {
          String result = ThreeDESUtil.Decode(readStream(fis), 1);

          JSONObject rspObj = new JSONObject(result);
          info.setType(rspObj.getString("utype"));
          info.setUserName(rspObj.getString("uname"));
          info.setUserPwd(rspObj.getString("upwd"));
          info.setUserId(rspObj.getString("uid"));
          info.setUserGstName(rspObj.getString("gstname"));
        } catch (Exception ex) {
          LogUtil.e(TAG, ex);
          fis.close();
          return null;
        }
        fis.close();
        return info;
      } catch (IOException e) {
        LogUtil.e(TAG, e);
        return null;
      }
    }return null;
  }

  /**
   * Joins the lines without separators, so any line breaks in the stored text are dropped. The
   * caller owns the stream and closes it.
   */
  public static String readStream(InputStream inStream)
    throws IOException
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
    StringBuffer buffer = new StringBuffer();
    String line = "";
    while ((line = reader.readLine()) != null) {
      buffer.append(line);
    }

    return buffer.toString();
  }

  /**
   * Deletes children depth first, because File.delete fails on a non-empty directory. It stops and
   * returns false at the first failure. Any exception, such as list() returning null, is logged
   * and returns false.
   */
  public static boolean deleteRecursive(File filePath)
  {
    try
    {
      if (filePath.isDirectory()) {
        String[] fl = filePath.list();
        for (int i = 0; i < fl.length; i++) {
          boolean deleted = deleteRecursive(new File(filePath, fl[i]));
          if (!deleted) {
            return false;
          }
        }
      }
      return filePath.delete();
    }
    catch (Exception e)
    {
      LogUtil.e(TAG, e);
    }
    return false;
  }

  /**
   * Creates the directory when needed and overwrites any existing file. On an IOException it
   * deletes the whole uinfo directory and returns false. It also returns false without writing
   * when storage is not mounted.
   */
  public static Boolean writeAccountFile(String pStrInfo)
  {
    if (isSdCardMounted()) {
      File updfile = new File(uinfoDir);
      try {
        if (!updfile.exists()) {
          updfile.mkdirs();
        }

        InputStream cin = new ByteArrayInputStream(pStrInfo.getBytes("UTF-8"));
        FileOutputStream bos = new FileOutputStream(uinfoFilePath);
        int bytes = 0;
        byte[] cb = new byte[1024];
        while ((bytes = cin.read(cb)) > 0) {
          bos.write(cb, 0, bytes);
        }
        bos.close();
        cin.close();
        return true;
      } catch (IOException ioex) {
        deleteRecursive(updfile);
        LogUtil.e(TAG, ioex);
        return false;
      }
    }

    return false;
  }

  public static String encodeAccount(UserSaveInfo info)
  {
    String ret = null;
    try {
      // JSONObject.quote escapes each value. String.valueOf stores a null field as the text
      // "null", which getAccount later reads back as that string. If encoding throws, the method
      // returns null.
      ret = ThreeDESUtil.Encode("{\"utype\":" + JSONObject.quote(String.valueOf(info.getType())) + ",\"uname\":" + JSONObject.quote(String.valueOf(info.getUserName())) + ",\"upwd\":" + JSONObject.quote(String.valueOf(info.getUserPwd())) + ",\"gstname\":" + JSONObject.quote(String.valueOf(info.getUserGstName())) + ",\"uid\":" + JSONObject.quote(String.valueOf(info.getUserId())) + "}", 1);
    }
    catch (Exception ex) {
      LogUtil.e(TAG, ex);
    }
    return ret;
  }

  public static void notifyLoginSuccess(UserResult result)
  {
    // The result is sent before the screens close, so the host receives it even though every
    // BaseActivity is then finished.
    Outer.sendUserResult(LoginHandler.MSG_SUCCESS, result);
    BaseActivity.closeAll();
  }

  public static void notifyLoginCancel() {
    Outer.sendUserResult(LoginHandler.MSG_CANCEL, null);
    BaseActivity.closeAll();
  }
}
