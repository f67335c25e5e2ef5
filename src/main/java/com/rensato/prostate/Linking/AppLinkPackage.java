package com.rensato.prostate.Linking;

/**
 * Listed by AppReactNativeHost. Like DeepLinkPackage, the app holds no module or view of its own
 * for this kind of link, and the project's modules are registered once, by LinkingPackage, so it
 * registers nothing.
 */
public class AppLinkPackage extends DeepLinkPackage {
}
