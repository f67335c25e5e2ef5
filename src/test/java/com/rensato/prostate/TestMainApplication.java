package com.rensato.prostate;

/**
 * The application Robolectric creates from robolectric.properties: MainApplication, given the
 * native library folder that an installed app has and Robolectric leaves unset, so that
 * SoLoader.init in MainApplication.onCreate finds one (an empty one: React Native's .so files are
 * Android builds that don't load here).
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = getDir("lib", MODE_PRIVATE).getPath();
        super.onCreate();
    }
}
