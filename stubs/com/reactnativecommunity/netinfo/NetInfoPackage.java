// Stand-in for @react-native-community/netinfo's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.reactnativecommunity.netinfo;

public class NetInfoPackage extends com.rensato.rnstubs.NoModulesPackage {
}
