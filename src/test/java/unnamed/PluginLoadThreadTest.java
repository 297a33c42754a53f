/*
 * Drives PluginLoadThread through four plugins in one run and checks which ones it prepares,
 * skips, fails and loads, judged by the listener calls it makes. The source offers all four and
 * prepares every plugin but the refused one. The listener writes each callback into outcomes in
 * order. The test joins the thread before comparing that list, so every callback has run by then.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginLoadThreadTest {
    /**
     * Host class named by each entry; the test expects its static patch field to hold a Patch once
     * the good plugin loads.
     */
    public static class Host {
        static PatchRegistry patch;
    }

    public static class Patch implements PatchRegistry {
    }

    /**
     * Entry class named by PluginInfo; its single entry maps Host to Patch, so loading it should
     * fill Host.patch.
     */
    public static class Entry implements PluginProvider {
        @Override
        public List<PluginEntry> getEntries() {
            PluginEntry entry = new PluginEntry();
            entry.hostClassName = Host.class.getName();
            entry.implClassName = Patch.class.getName();
            return Arrays.asList(entry);
        }
    }

    /**
     * Filled on the loader thread and read only after join(), and join() makes those writes
     * visible to the test thread.
     */
    final List<String> outcomes = new ArrayList<>();

    @Test
    public void eachPluginOutcomeReachesTheListener() throws Exception {
        final PluginInfo refused = new PluginInfo("refused", "1", "/none.jar", Entry.class.getName());
        PluginInfo loaded = new PluginInfo("loaded", "1", "/none.jar", Entry.class.getName());
        // Already marked loaded, so the expected outcomes have no line for it, not even a prepare
        // call.
        loaded.setLoaded(true);
        // Names an entry class that cannot be found; the expected result is a failure call, then a
        // false result, and it stays unloaded.
        PluginInfo missing = new PluginInfo("missing", "1", "/none.jar", "no.such.Entry");
        PluginInfo good = new PluginInfo("good", "2", "/none.jar", Entry.class.getName());
        final List<PluginInfo> plugins = Arrays.asList(refused, loaded, missing, good);
        // Cleared first because it is static and would otherwise still hold a Patch set earlier in
        // the same JVM.
        Host.patch = null;

        PluginLoadThread thread = new PluginLoadThread(RuntimeEnvironment.getApplication(), new PluginSource() {
            @Override
            public List<PluginInfo> getPlugins(Context context) {
                return plugins;
            }

            @Override
            public boolean shouldLoad(PluginInfo pluginInfo) {
                return true;
            }

            @Override
            public boolean prepare(Context context, PluginInfo pluginInfo) {
                outcomes.add("prepare " + pluginInfo.getName());
                // Compared by identity, so only the refused plugin fails preparation.
                return pluginInfo != refused;
            }
        }, new PluginErrorListener() {
            @Override
            public void onError(Throwable t, String message) {
                outcomes.add("error");
            }

            @Override
            public void onFailure(String plugin, String message) {
                outcomes.add("failure");
            }

            @Override
            public void onResult(boolean ok, PluginInfo pluginInfo) {
                outcomes.add(pluginInfo.getName() + " " + ok);
            }
        });
        thread.start();
        thread.join();

        // Order matters: each plugin's prepare call comes before its failure and result calls, and
        // onError is never expected.
        assertEquals(Arrays.asList("prepare refused", "failure", "refused false",
                "prepare missing", "failure", "missing false",
                "prepare good", "good true"), outcomes);
        assertTrue(Host.patch instanceof Patch);
        assertTrue(good.isLoaded());
        assertFalse(missing.isLoaded());
    }
}
