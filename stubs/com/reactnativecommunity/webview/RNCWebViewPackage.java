// Stand-in for react-native-webview's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.reactnativecommunity.webview;

public class RNCWebViewPackage extends com.rensato.rnstubs.NoModulesPackage {
}
