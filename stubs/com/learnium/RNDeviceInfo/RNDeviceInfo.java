// Stand-in for react-native-device-info's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.learnium.RNDeviceInfo;

public class RNDeviceInfo extends com.rensato.rnstubs.NoModulesPackage {
}
