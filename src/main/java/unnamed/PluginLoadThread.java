package unnamed;

import android.content.Context;
import android.text.TextUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PluginLoadThread extends Thread {
    private static final String keyPrefix = NativeCrypto.decrypt(StringDecoder.decode(""));
    protected Context appContext;
    protected PluginSource pluginSource;
    protected PluginErrorListener errorListener;

    public PluginLoadThread(final Context context, final PluginSource pluginSource, final PluginErrorListener errorListener) {
        this.appContext = context.getApplicationContext();
        this.pluginSource = pluginSource;
        this.errorListener = errorListener;
    }

    private static File getPluginDir(final Context context, final String name) {
        final File dir = context.getDir(PluginLoadThread.keyPrefix + name, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    protected List<PluginInfo> fetchPluginList() {
        return this.pluginSource.getPlugins(this.appContext);
    }

    protected void loadAll(final List<PluginInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (final PluginInfo pluginInfo : list) {
            if (pluginInfo.isLoaded() || !this.pluginSource.shouldLoad(pluginInfo)) {
                continue;
            }
            boolean loaded = false;
            try {
                loaded = this.loadPlugin(this.appContext, pluginInfo);
            }
            catch (Throwable t) {
                this.errorListener.onError(t, StringDecoder.decode(""));
            }
            if (loaded) {
                pluginInfo.setLoaded(true);
            }
            this.errorListener.onResult(loaded, pluginInfo);
        }
    }

    protected boolean loadPlugin(final Context context, final PluginInfo pluginInfo) {
        if (!this.pluginSource.prepare(context, pluginInfo)) {
            this.errorListener.onFailure(StringDecoder.decode("") + pluginInfo.getName() + StringDecoder.decode("") + pluginInfo.getVersion(), StringDecoder.decode(""));
            return false;
        }
        DexClassLoader dexClassLoader = null;
        try {
            final File pluginDir = getPluginDir(context, pluginInfo.getName() + pluginInfo.getVersion());
            dexClassLoader = new DexClassLoader(pluginInfo.getDexPath(), pluginDir.getAbsolutePath(), null, PluginLoadThread.class.getClassLoader());
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        if (dexClassLoader == null) {
            return false;
        }
        PluginProvider pluginProvider = null;
        try {
            pluginProvider = (PluginProvider) dexClassLoader.loadClass(pluginInfo.getEntryClassName()).newInstance();
        }
        catch (Throwable ignored) {}
        if (pluginProvider == null) {
            this.errorListener.onFailure(StringDecoder.decode("") + pluginInfo.getName() + StringDecoder.decode("") + pluginInfo.getVersion(), StringDecoder.decode(""));
            return false;
        }
        final List<PluginEntry> entries = pluginProvider.getEntries();
        if (entries == null || entries.isEmpty()) {
            return true;
        }
        boolean failed = false;
        for (final PluginEntry pluginEntry : entries) {
            final String hostClassName = pluginEntry.hostClassName;
            final String implClassName = pluginEntry.implClassName;
            if (TextUtils.isEmpty(hostClassName) || TextUtils.isEmpty(implClassName)) {
                this.errorListener.onFailure(StringDecoder.decode("") + pluginInfo.getName() + StringDecoder.decode("") + pluginInfo.getVersion(), StringDecoder.decode(""));
            }
            else {
                Field field = null;
                try {
                    final Class hostClass;
                    try {
                        hostClass = dexClassLoader.loadClass(hostClassName.trim());
                    }
                    catch (ClassNotFoundException ex) {
                        failed = true;
                        try {
                            this.errorListener.onError(ex, hostClassName);
                        }
                        catch (Throwable ignored) {}
                        continue;
                    }
                    // Find the host class's own static field that holds the patch registry
                    for (final Field candidate : hostClass.getDeclaredFields()) {
                        if (TextUtils.equals(candidate.getType().getCanonicalName(), PatchRegistry.class.getCanonicalName()) && TextUtils.equals(candidate.getDeclaringClass().getCanonicalName(), hostClass.getCanonicalName())) {
                            field = candidate;
                            break;
                        }
                    }
                    if (field == null) {
                        this.errorListener.onFailure(StringDecoder.decode("") + pluginInfo.getName() + StringDecoder.decode("") + pluginInfo.getVersion(), StringDecoder.decode(""));
                        continue;
                    }
                }
                catch (Throwable t) {
                    failed = true;
                    try {
                        this.errorListener.onError(t, hostClassName);
                    }
                    catch (Throwable ignored) {}
                    continue;
                }
                try {
                    final Object instance = dexClassLoader.loadClass(implClassName).newInstance();
                    field.setAccessible(true);
                    field.set(null, instance);
                }
                catch (Throwable t) {
                    try {
                        this.errorListener.onError(t, StringDecoder.decode(""));
                    }
                    catch (Throwable ignored) {}
                }
            }
        }
        return !failed;
    }

    @Override
    public void run() {
        try {
            this.loadAll(this.fetchPluginList());
        }
        catch (Throwable t) {
            this.errorListener.onError(t, StringDecoder.decode(""));
        }
    }
}
