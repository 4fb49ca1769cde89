/*
 * Checks two encrypted stores: the password that AccountUtils writes to the default shared
 * preferences, and the account record that LoginUtil writes to a file on external storage. Each
 * test first reads the stored form to confirm the plain text is absent. It then reads the value
 * back through the same utility and compares it with what was written.
 */
package com.ixraren.android.vas.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.ui.activity.login.LoginUtil;
import com.ixraren.vassdk.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The saved password and the account file are kept 3DES-encrypted and read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDESUtilTest {

    @Test
    public void savedPasswordIsEncryptedAndReadBackUnderEveryIndex() throws Exception {
        // AccountUtils keeps the first context it gets; each test has its own application
        Field context = AccountUtils.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        AccountUtils.setContext(RuntimeEnvironment.getApplication());
        // The same default preferences file that AccountUtils writes to is read here directly, to
        // see the stored form.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Field cache = AccountUtils.class.getDeclaredField("passWord");
        cache.setAccessible(true);
        // createIndex is random: enough rounds to meet every key of the table
        for (int i = 0; i < 40; i++) {
            // The non-ASCII prefix checks that multi-byte characters survive encryption and
            // decryption; the index i makes each round's value differ.
            String password = "密码pw_" + i;
            AccountUtils.setPassWord(password);
            String stored = prefs.getString("KEY_PASSWORD", null);
            // Only the ASCII part is searched for, because it would appear as-is if the value were
            // stored unencrypted.
            assertFalse(stored.contains("pw_"));
            // KEY_SMILE must hold the index chosen for this write; the -1 default would mean it
            // was never stored.
            assertTrue(prefs.getInt("KEY_SMILE", -1) >= 0);

            // Clearing the cached password makes getPassWord decode the stored value rather than
            // return the one just set.
            cache.set(null, null);
            assertEquals(password, AccountUtils.getPassWord());
        }
    }

    @Test
    public void accountFileIsEncryptedAndReadBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSaveInfo info = new UserSaveInfo();
        info.setType("0");
        info.setUserName("玩家_01");
        // A quote in the password and a non-ASCII user name check that the record's encoding keeps
        // such characters intact.
        info.setUserPwd("pw\"1");
        info.setUserId("42");
        info.setUserGstName("guest42");
        assertTrue(LoginUtil.writeAccountFile(LoginUtil.encodeAccount(info)));
        // The raw file, read as UTF-8, must not contain the guest name in plain text.
        assertFalse(new String(Files.readAllBytes(new File(LoginUtil.uinfoFilePath).toPath()), "UTF-8").contains("guest42"));

        UserSaveInfo read = LoginUtil.getAccount();
        assertEquals("0", read.getType());
        assertEquals("玩家_01", read.getUserName());
        assertEquals("pw\"1", read.getUserPwd());
        assertEquals("42", read.getUserId());
        assertEquals("guest42", read.getUserGstName());
        // Removes the account directory so that later tests start without this file.
        LoginUtil.deleteRecursive(new File(LoginUtil.uinfoDir));
    }
}
