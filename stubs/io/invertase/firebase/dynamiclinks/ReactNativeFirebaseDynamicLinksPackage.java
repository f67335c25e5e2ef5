// Stand-in for @react-native-firebase/dynamic-links' package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package io.invertase.firebase.dynamiclinks;

public class ReactNativeFirebaseDynamicLinksPackage extends com.rensato.rnstubs.NoModulesPackage {
}
