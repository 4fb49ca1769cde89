/*
 * Stores values in the private preferences file PptvVasPlugData, either directly or as
 * Java-serialized objects encoded as Base64 strings. getInstance must run first: it opens the file
 * into a static field that every instance method then uses. The static helpers instead take any
 * SharedPreferences and share only the serialize and deserialize pair. Writes use commit, so they
 * finish before the call returns.
 */
package com.ixraren.android.vas.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPrefUtil {
    private static final String TAG = "SharedPrefUtil";

    private static SharedPreferences sharedPreferences = null;
    private static SharedPrefUtil instance = null;

   private static final String PREF_NAME = "PptvVasPlugData";
   
    public static String USERNAME_KEY = "KEY_USERNAME";
    public static String USER_PASSWORD_KEY = "KEY_USERPASSWORD";
    public static String USER_TYPE_KEY = "KEY_USERTYPE";
    public static String USER_ID_KEY = "KEY_USERID";
    public static String FIRST_LOGIN_KEY = "FIRST_LOGINI";
    public static String FIRST_ENTER_GAME_KEY = "FIRST_ENTER_GAME";
    
    /**
     * The Context of the first call fixes the preferences for the life of the process, and later
     * contexts are ignored. synchronized keeps two threads from both creating the instance.
     */
    public synchronized static SharedPrefUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefUtil();
            sharedPreferences = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean putObject(String key, Object data) {
        try {

            Editor editor = sharedPreferences.edit();
            // serialize throws if data, or anything it references, is not Serializable. The key is
            // then removed, so no older value survives, and false is returned.
            editor.putString(key, serialize(data));
            editor.commit();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            remove(key);
            return false;
        }
    }

    /**
     * Returns the stored object's toString, not the object itself. Stream and class errors are
     * printed and give null.
     */
    public String getObject(String key) {

        try {
            Object obj = sharedPreferences.getString(key, "");
            Object value = deserialize(obj.toString());
            return value == null ? null : value.toString();

        } catch (StreamCorruptedException e) {

            e.printStackTrace();
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return null;
    }

    public void putString(String key, String value) {

        Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    

    public void putInt(String key, int value) {
        Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * -1 stands for a missing key, so a stored -1 cannot be told apart from absence; getInt works
     * the same way.
     */
    public Long getLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, -1);
    }
    
    public void remove(String key) {
        Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Reverses serialize: Base64 text back to bytes, then one readObject. The stored class must
     * still be on the classpath, or ClassNotFoundException is thrown.
     */
    public static Object deserialize(String str) throws IOException, ClassNotFoundException {

        byte[] bytes = Base64.decode(str);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

        return objectInputStream.readObject();
    }

    /**
     * Every object reachable from object must be Serializable. The result is Base64 text, so it
     * can be kept as a preferences string.
     */
    public static String serialize(Object object) throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

        objectOutputStream.writeObject(object);
        byte[] bytes = byteArrayOutputStream.toByteArray();

        return new String(Base64.encode(bytes));
    }

    public static Object Base64ToObject(String str) throws IOException, ClassNotFoundException {
        return deserialize(str);
    }

    public static String ObjectToBase64(Object object) throws IOException {
        return serialize(object);
    }

    public static Object loadSharedPreferences(SharedPreferences preferences, String name) {
        return getObjectFrom(preferences, name);
    }

    public static void saveSharedPreferences(SharedPreferences preferences, String name, Object object) {
        putObjectTo(preferences, name, object);
    }

    public static void clearPreferences(SharedPreferences preferences) {

        Editor edit = preferences.edit();
        edit.clear();
        edit.commit();

    }

    public static Object getObjectFrom(SharedPreferences preferences, String name) {
        // A missing key or empty value returns null without calling deserialize. Read errors are
        // logged and also give null.
        String value = preferences.getString(name, "");
        try {
            if (TextUtils.isEmpty(value))
                return null;
            return deserialize(value);
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * On a serialization failure this only logs, leaving any earlier value under sPreName in
     * place, unlike putObject.
     */
    public static void putObjectTo(SharedPreferences preferences, String sPreName, Object object) {
        try {

            Editor editor = preferences.edit();
            editor.putString(sPreName, serialize(object));
            editor.commit();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
    }

    public static String getStringFrom(SharedPreferences preferences, String key) {

        return preferences.getString(key, "");

    }
}
