// Stand-in for react-native-screens' package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.swmansion.rnscreens;

public class RNScreensPackage extends com.rensato.rnstubs.NoModulesPackage {
}
