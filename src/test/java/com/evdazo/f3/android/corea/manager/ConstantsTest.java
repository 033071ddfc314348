/*
 * Robolectric tests of Constants. They check that server addresses are read from the
 * "f3_preferences" file with ClientConfig as fallback and then kept in static fields, that update
 * marks are stored per screen class and module type, that InitValue loads the stored user and UDP
 * settings, and that CSA URLs are built. Constants holds static state that persists between calls,
 * so each test first sets the fields it checks.
 */
package com.evdazo.f3.android.corea.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evdazo.f3.android.module.covera.CoverBHomePager;
import com.evdazo.f3.android.module.covera.old.HomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    /**
     * The Robolectric application, whose preferences both the test and Constants read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * This is the preferences file whose values the assertions below show Constants returning.
     */
    private SharedPreferences prefs() {
        return context.getSharedPreferences("f3_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void serverAddressesComeFromPreferencesWithHttpAddedElseFromClientConfigAndAreCached() {
        // Clearing both static addresses makes the next getter read preferences again. While they
        // are non-empty, the getter returns them unchanged.
        Constants.MODULE_INTERFACE_SERVER = "";
        Constants.MAIN_INTERFACE_SERVER = "";
        prefs().edit().putString("http_main_server", "mod.test.example:8080")
                .putString("central_server", "https://central.test.example").commit();
        assertEquals("http://mod.test.example:8080", Constants.getModuleInterfaceServer(context));
        assertEquals("https://central.test.example", Constants.getCentralInterfaceServer(context));

        // The preference changes but the address stays the first one, because the cleared static
        // fields above now hold it.
        prefs().edit().putString("http_main_server", "other.test.example").commit();
        assertEquals("http://mod.test.example:8080", Constants.getModuleInterfaceServer(context));

        Constants.MODULE_INTERFACE_SERVER = "";
        Constants.MAIN_INTERFACE_SERVER = "";
        // With both the cache and the preferences empty, each getter falls back to its
        // ClientConfig value.
        prefs().edit().clear().commit();
        assertEquals(ClientConfig.ModuleServer, Constants.getModuleInterfaceServer(context));
        assertEquals(ClientConfig.Global_ServerDomain, Constants.getCentralInterfaceServer(context));
    }

    @Test
    public void anUpdateIsMarkedPerScreenClassAndModuleType() {
        // get() only constructs each activity without running its lifecycle. That is enough here,
        // since marks follow the activity's class.
        Activity cover = Robolectric.buildActivity(CoverBHomePager.class).get();
        Activity other = Robolectric.buildActivity(HomePage.class).get();
        // Marking with the int 7 and then the string "7" leaves one entry (checked below), so both
        // forms reach the same key and a repeat adds nothing.
        Constants.setUpdateStats(cover, 7);
        Constants.setUpdateStats(cover, "7");
        // A new instance of the same class still matches, so the mark belongs to the class, not to
        // one object.
        assertTrue(Constants.hasUpdate(Robolectric.buildActivity(CoverBHomePager.class).get(), "7"));
        assertFalse(Constants.hasUpdate(cover, 8));
        assertFalse(Constants.hasUpdate(other, 7));
        // The single key ends in the screen's simple class name, an underscore and the module
        // type, e.g. "CoverBHomePager_7".
        assertEquals(1, Constants.hasUpdateModleList.stream().filter(k -> k.endsWith("CoverBHomePager_7")).count());
    }

    @Test
    public void initValueTakesTheStoredUserAndReplacesTheUdpSettingsOnlyWhenStored() {
        // These are known values that the first InitValue must leave as they are, because no UDP
        // keys are stored yet.
        Constants.TT_UDP_SERVER = "";
        Constants.TT_UDP_PORT = 8080;
        Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106575000000000000";
        // The stored "user_id" and "user_password" become Constants.userId and Constants.password.
        prefs().edit().putString("user_id", "13800000001").putString("user_password", "pw").commit();
        Constants.InitValue(context);
        assertEquals("13800000001", Constants.userId);
        assertEquals("pw", Constants.password);
        assertEquals("", Constants.TT_UDP_SERVER);
        assertEquals(8080, Constants.TT_UDP_PORT);
        assertEquals("106575000000000000", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);

        // Once these keys are stored, InitValue copies them into the fields. The unicom number has
        // no stored key and reads empty afterwards.
        prefs().edit().putString("udp_main_server", "udp.test.example").putInt("udp_main_server_port", 9000)
                .putString("reg_toicp_cmcc", "10086").commit();
        Constants.InitValue(context);
        assertEquals("udp.test.example", Constants.TT_UDP_SERVER);
        assertEquals(9000, Constants.TT_UDP_PORT);
        assertEquals("10086", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
        assertEquals("", Constants.REGIST_SEND_MESSAGE_PHONENUM_UNICOM);
    }

    @Test
    public void csaUrlTakesTheFirstParameterAsModuleType() {
        // Of the two trailing ints, only the first, 3, shows in the URL as ModuleType; 9 leaves no
        // trace in it.
        assertEquals(Constants.domainUrl + "Csa/getmessage?ModuleType=3",
                Constants.GetCsaUrl(Constants.CSA_GET_LEAVE_MESSAGE, 3, 9));
    }
}
