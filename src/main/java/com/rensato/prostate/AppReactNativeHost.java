package com.rensato.prostate;

import android.app.Application;

import com.RNFetchBlob.t;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactcommunity.rndatetimepicker.i_2;

import io.branch.rnbranch.k_2;
import io.invertase.firebase.messaging.o;

import java.util.Arrays;
import java.util.List;

/**
 * React Native host for the app. It lists every native package registered with the React instance.
 */
class AppReactNativeHost extends ReactNativeHost {

    final MainApplication application;

    /**
     * When built by MainApplication, application and source are the same object.
     */
    AppReactNativeHost(MainApplication application, Application source) {
        super(source);
        this.application = application;
    }

    /**
     * Always false, so the JS bundle is loaded from the app rather than from a development server.
     */
    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    /**
     * A native module or view that JS uses must come from a package in this list. Two packages
     * exporting the same module name fail at startup.
     */
    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new d.l.a.d_2(),
                new MainReactPackage(),
                new com.oblador.keychain.d_2(),
                new com.toyberman.c_2(),
                new pendo.io.reactnative.a_2(),
                new com.swmansion.rnscreens.a_2(),
                new com.th3rdwave.safeareacontext.d_2(),
                new d.e.a.a_2(),
                new com.swmansion.gesturehandler.react.g_2(),
                new com.imagepicker.a_2(),
                new i_2(),
                new com.reactnativecommunity.netinfo.f_2(),
                new io.invertase.firebase.dynamiclinks.h_2(),
                new o(),
                new io.invertase.firebase.app.b_2(),
                new com.reactnativecommunity.slider.e_2(),
                new com.burnweb.rnwebview.e_2(),
                new com.reactnativecommunity.webview.g_2(),
                new com.zyu.b_2(),
                new com.oblador.vectoricons.a_2(),
                new SvgPackage(),
                new com.beefe.picker.e_2(),
                new com.github.yamill.orientation.b_2(),
                new com.kevinejohn.RNMixpanel.a_2(),
                new com.BV.LinearGradient.a_2(),
                new t(),
                new com.learnium.RNDeviceInfo.b_2(),
                new com.psykar.cookiemanager.b_2(),
                new k_2(),
                new com.rensato.prostate.Linking.LinkingPackage(),
                new com.rensato.prostate.Linking.DeepLinkPackage(),
                new com.rensato.prostate.Linking.AppLinkPackage(),
                new com.rensato.prostate.Linking.UniversalLinkPackage(),
                new com.rensato.prostate.Linking.TimePickerPackage(),
                new com.rensato.prostate.Linking.DatePickerPackage(),
                new com.galsavan.reactnative.c_2());
    }
}
