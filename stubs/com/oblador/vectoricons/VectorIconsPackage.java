// Stand-in for react-native-vector-icons' package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.oblador.vectoricons;

public class VectorIconsPackage extends com.rensato.rnstubs.NoModulesPackage {
}
