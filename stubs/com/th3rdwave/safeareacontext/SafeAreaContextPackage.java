// Stand-in for react-native-safe-area-context's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.th3rdwave.safeareacontext;

public class SafeAreaContextPackage extends com.rensato.rnstubs.NoModulesPackage {
}
