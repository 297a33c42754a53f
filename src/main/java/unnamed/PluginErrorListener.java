/*
 * Callbacks for a thrown error, a named plugin's failure message, and each plugin's final loaded
 * or not result.
 */
package unnamed;

public interface PluginErrorListener {
    void onError(Throwable t, String message);

    void onFailure(String plugin, String message);

    void onResult(boolean loaded, PluginInfo pluginInfo);
}
