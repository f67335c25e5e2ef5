// Stand-in for react-native-ssl-pinning's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.toyberman;

public class RNSslPinningPackage extends com.rensato.rnstubs.NoModulesPackage {
}
