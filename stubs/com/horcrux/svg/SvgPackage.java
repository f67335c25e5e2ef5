// Stand-in for react-native-svg's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.horcrux.svg;

public class SvgPackage extends com.rensato.rnstubs.NoModulesPackage {
}
