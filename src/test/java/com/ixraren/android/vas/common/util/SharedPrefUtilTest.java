/*
 * Checks that two logins added through AccountUtils come back from storage once its in-memory list
 * is cleared, newest first.
 */
package com.ixraren.android.vas.common.util;

import static org.junit.Assert.assertEquals;

import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.utils.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The list of accounts that logged in on this device survives a restart (serialized, Base64 in prefs). */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilTest {

    @Test
    public void loginListIsStoredAndReadBack() throws Exception {
        // AccountUtils keeps the first context it gets; each test has its own application
        Field context = AccountUtils.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, null);
        AccountUtils.setContext(RuntimeEnvironment.getApplication());
        AccountUtils.addUsrLoginInfo(new UsrLoginInfo("player01", "secret12"));
        AccountUtils.addUsrLoginInfo(new UsrLoginInfo("player02", "secret34"));

        Field cache = AccountUtils.class.getDeclaredField("usrLoginInfos");
        cache.setAccessible(true);
        // Nulling the cached list, as a restart would, means the two logins must be rebuilt from
        // what was stored.
        cache.set(null, null);

        List<UsrLoginInfo> infos = AccountUtils.getUsrLoginInfos();
        assertEquals(2, infos.size());
        // player02 was added last and is expected at index 0, so the stored list reads newest
        // first; player01's password is then at index 1.
        assertEquals("player02", infos.get(0).getUserName());
        assertEquals("secret12", infos.get(1).getPassWord());
    }
}
