// Stand-in for react-native-mixpanel's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.kevinejohn.RNMixpanel;

public class RNMixpanel extends com.rensato.rnstubs.NoModulesPackage {
}
