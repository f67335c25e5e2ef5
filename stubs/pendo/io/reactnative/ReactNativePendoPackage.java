// Stand-in for rn-pendo-sdk's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package pendo.io.reactnative;

public class ReactNativePendoPackage extends com.rensato.rnstubs.NoModulesPackage {
}
