package com.ixraren.android.vas.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixraren.vassdk.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The saved password is kept 3DES-encrypted under a random key index, and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDESUtilTest {

    @Test
    public void savedPasswordIsEncryptedAndReadBackUnderEveryIndex() throws Exception {
        // AccountUtils keeps the first context it gets; each test has its own application
        Field context = AccountUtils.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        AccountUtils.setContext(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Field cache = AccountUtils.class.getDeclaredField("passWord");
        cache.setAccessible(true);
        // createIndex is random: enough rounds to meet every key of the table
        for (int i = 0; i < 40; i++) {
            String password = "密码pw_" + i;
            AccountUtils.setPassWord(password);
            String stored = prefs.getString("KEY_PASSWORD", null);
            assertFalse(stored.contains("pw_"));
            assertTrue(prefs.getInt("KEY_SMILE", -1) >= 0);

            cache.set(null, null);
            assertEquals(password, AccountUtils.getPassWord());
        }
    }

    @Test
    public void cardInfoKeyShorterThan24BytesStillEncrypts() throws Exception {
        byte[] secret = ThreeDESUtil.des3EncodeECB("YOUR_APP_KEY".getBytes("UTF-8"), "1234_5678_50".getBytes("UTF-8"));
        assertEquals(16, secret.length);
    }
}
