/*
 * Application subclass that adds nothing to its superclass's onCreate.
 */
package com.sellara.camera.newfilter;

public class MainApplication extends unnamed.MainApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
