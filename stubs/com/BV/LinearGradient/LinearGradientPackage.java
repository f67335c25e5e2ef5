// Stand-in for react-native-linear-gradient's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.BV.LinearGradient;

public class LinearGradientPackage extends com.rensato.rnstubs.NoModulesPackage {
}
