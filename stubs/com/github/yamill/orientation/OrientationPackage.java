// Stand-in for react-native-orientation's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.github.yamill.orientation;

public class OrientationPackage extends com.rensato.rnstubs.NoModulesPackage {
}
