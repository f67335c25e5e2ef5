// Stand-in for react-native-webview-android's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.burnweb.rnwebview;

public class RNWebViewPackage extends com.rensato.rnstubs.NoModulesPackage {
}
