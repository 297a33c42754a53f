/*
 * Declares only the contract: getPlugins supplies PluginInfo objects for a Context, and shouldLoad
 * and prepare each answer per plugin with a boolean.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Where PluginLoadThread finds its plugins: the list, whether to load each, and the step that
 * makes a plugin's dex file ready before it is loaded.
 */
public interface PluginSource {
    List<PluginInfo> getPlugins(Context context);

    boolean shouldLoad(PluginInfo pluginInfo);

    boolean prepare(Context context, PluginInfo pluginInfo);
}
