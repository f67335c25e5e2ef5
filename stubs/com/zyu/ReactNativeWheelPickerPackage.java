// Stand-in for react-native-wheel-picker's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.zyu;

public class ReactNativeWheelPickerPackage extends com.rensato.rnstubs.NoModulesPackage {
}
