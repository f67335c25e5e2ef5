/*
 * Configures the React Native host for the application: it turns developer support off and
 * supplies the native packages whose modules and view managers the JavaScript side can call.
 * MainApplication creates one instance as a field and returns it from getReactNativeHost, so the
 * framework asks this object for its packages when it builds the instance manager.
 */
package com.rensato.prostate;

import android.app.Application;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.horcrux.svg.SvgPackage;
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage;

import io.branch.rnbranch.RNBranchPackage;
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingPackage;

import java.util.Arrays;
import java.util.List;

class AppReactNativeHost extends ReactNativeHost {

    final MainApplication application;

    /**
     * Takes the application in two roles: the typed MainApplication is kept in the field, and the
     * plain Application goes to the base host as its context. MainApplication passes itself for
     * both during field initialisation, before its onCreate runs.
     */
    AppReactNativeHost(MainApplication application, Application source) {
        super(source);
        this.application = application;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // With developer support off, the host does not use a development server and runs the
        // JavaScript bundle packaged with the app.
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Each call builds a new list of new package objects, in registration order.
        // MainReactPackage provides the core framework modules; the rest add library modules and
        // the app's own modules from its Linking package. A native library whose package is not
        // listed here stays unknown to JavaScript.
        return Arrays.<ReactPackage>asList(
                new d.l.a.d_2(),
                new MainReactPackage(),
                new com.oblador.keychain.KeychainPackage(),
                new com.toyberman.RNSslPinningPackage(),
                new pendo.io.reactnative.ReactNativePendoPackage(),
                new com.swmansion.rnscreens.RNScreensPackage(),
                new com.th3rdwave.safeareacontext.SafeAreaContextPackage(),
                new d.e.a.a_2(),
                new com.swmansion.gesturehandler.react.RNGestureHandlerPackage(),
                new com.imagepicker.ImagePickerPackage(),
                new RNDateTimePickerPackage(),
                new com.reactnativecommunity.netinfo.NetInfoPackage(),
                new io.invertase.firebase.dynamiclinks.ReactNativeFirebaseDynamicLinksPackage(),
                new ReactNativeFirebaseMessagingPackage(),
                new io.invertase.firebase.app.ReactNativeFirebaseAppPackage(),
                new com.reactnativecommunity.slider.ReactSliderPackage(),
                new com.burnweb.rnwebview.RNWebViewPackage(),
                new com.reactnativecommunity.webview.RNCWebViewPackage(),
                new com.zyu.ReactNativeWheelPickerPackage(),
                new com.oblador.vectoricons.VectorIconsPackage(),
                new SvgPackage(),
                new com.beefe.picker.PickerViewPackage(),
                new com.github.yamill.orientation.OrientationPackage(),
                new com.kevinejohn.RNMixpanel.RNMixpanel(),
                new com.BV.LinearGradient.LinearGradientPackage(),
                new RNFetchBlobPackage(),
                new com.learnium.RNDeviceInfo.RNDeviceInfo(),
                new com.psykar.cookiemanager.CookieManagerPackage(),
                new RNBranchPackage(),
                new com.rensato.prostate.Linking.LinkingPackage(),
                new com.rensato.prostate.Linking.DeepLinkPackage(),
                new com.rensato.prostate.Linking.AppLinkPackage(),
                new com.rensato.prostate.Linking.UniversalLinkPackage(),
                new com.rensato.prostate.Linking.TimePickerPackage(),
                new com.rensato.prostate.Linking.DatePickerPackage(),
                new com.galsavan.reactnative.c_2());
    }
}
