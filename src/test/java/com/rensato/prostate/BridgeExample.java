package com.rensato.prostate;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.ViewManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * README example: the React Native bridge's part, which the JS engine would drive on a device and
 * which can't start here. It takes AppReactNativeHost's package list, registers the native modules
 * as the bridge does (a name registered twice throws) and creates the view managers, with a
 * ReactApplicationContext whose current activity is MainActivity; call() then runs a method as JS
 * does, by the module name JS uses (JS objects and arrays as JavaOnlyMap/JavaOnlyArray).
 */
public class BridgeExample {

    public final ReactApplicationContext context;
    public final NativeModuleRegistry modules;
    public final List<ViewManager> viewManagers = new ArrayList<>();

    public BridgeExample(MainActivity activity) {
        MainApplication app = (MainApplication) activity.getApplication();
        context = new ReactApplicationContext(app);
        context.onHostResume(activity);
        NativeModuleRegistryBuilder registry = new NativeModuleRegistryBuilder(context, null);
        for (ReactPackage reactPackage : ((AppReactNativeHost) app.getReactNativeHost()).getPackages()) {
            registry.processPackage(reactPackage);
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        modules = registry.build();
    }

    /** JS's NativeModules[module][method](args...). */
    public Object call(String module, String method, Object... args) throws Exception {
        NativeModule target = modules.getModule(module);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(module + "." + method);
    }
}
