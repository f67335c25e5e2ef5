// Stand-in for @react-native-firebase/messaging's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package io.invertase.firebase.messaging;

public class ReactNativeFirebaseMessagingPackage extends com.rensato.rnstubs.NoModulesPackage {
}
