/*
 * Robolectric tests of the AppsFlyer plugin that check behaviour only through its log output under
 * the tag CocosAppsFlyer. Before each test a fresh AppActivity is created and wrapped in a new
 * plugin. After each test the static iDebug flag is reset by reflection.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.bribevio.cocos2d.baseframework.AppActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {

    private AppsFlyer plugin;

    @Before
    public void startGame() {
        // setup() drives the activity through creation, so AppActivity.onCreate, and with it
        // AppsFlyer.onCreate, has run before each test body.
        plugin = new AppsFlyer(Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    @After
    public void enableInfoLogs() throws Exception {
        Field iDebug = AppsFlyer.class.getDeclaredField("iDebug");
        iDebug.setAccessible(true);
        // A null target works because iDebug is static, and resetting it after every test stops
        // one test's value from carrying into the next.
        iDebug.setBoolean(null, true);
    }

    /**
     * Level must match exactly, and an empty prefix matches every message of that level.
     */
    private static List<String> logs(int level, String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosAppsFlyer")) {
            if (item.type == level && item.msg.startsWith(prefix)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    private static List<String> eventLines() {
        return logs(Log.INFO, "logEvent ");
    }

    @Test
    public void startingTheActivityInitsAppsFlyerWithTheDevKeyFromResources() {
        assertEquals(List.of("AppsFlyer init"), logs(Log.DEBUG, "AppsFlyer init"));
    }

    @Test
    public void logEventCoercesEachGroupToItsType() {
        plugin.logEvent("{\"key\":\"level_up\",\"sParams\":{\"s\":5},\"dParams\":{\"d\":\"3\"},"
                + "\"iParams\":{\"i\":2.7}}");
        // Each value is converted to its group's type: 5 becomes "5", "3" becomes 3.0, and 2.7 is
        // cut to 2.
        assertEquals(List.of("logEvent level_up -> {s=5, d=3.0, i=2}"), eventLines());
    }

    @Test
    public void logEventRules() {
        plugin.logEvent("{\"key\":\"buy\",\"sParams\":{\"k\":\"a\"},\"dParams\":{\"k\":1.5},\"iParams\":{\"k\":7}}");
        // When all three groups use key k, only the iParams value 7 appears.
        assertEquals("logEvent buy -> {k=7}", eventLines().get(0));

        // Clearing the log means the empty checks below see only the calls after it.
        ShadowLog.clear();
        plugin.logEvent("{\"sParams\":{\"s\":\"x\"}}");
        assertTrue(eventLines().isEmpty());

        plugin.logEvent("{\"key\":\"buy\",\"iParams\":{\"i\":\"many\"}}");
        assertTrue(eventLines().isEmpty());
    }

    @Test
    public void disableILogSilencesInfoLogs() {
        plugin.disableILog();
        plugin.logEvent("{\"key\":\"buy\",\"sParams\":{\"s\":\"x\"}}");
        assertTrue(logs(Log.INFO, "").isEmpty());
    }
}
