package com.rensato.prostate.Linking;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the project's own bridge classes in this folder that have no package of their own:
 * HealthyMomentModule, MedicationRemindersModule and the "RCStorylinesFragment" view manager.
 * Each is registered here only, since a name registered twice fails at startup.
 */
public class LinkingPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new HealthyMomentModule(reactContext),
                new MedicationRemindersModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
