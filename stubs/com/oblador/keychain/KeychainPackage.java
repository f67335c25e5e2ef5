// Stand-in for react-native-keychain's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.oblador.keychain;

public class KeychainPackage extends com.rensato.rnstubs.NoModulesPackage {
}
