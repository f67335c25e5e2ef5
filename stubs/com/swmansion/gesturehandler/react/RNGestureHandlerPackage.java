// Stand-in for react-native-gesture-handler's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.swmansion.gesturehandler.react;

public class RNGestureHandlerPackage extends com.rensato.rnstubs.NoModulesPackage {
}
