// Stand-in for react-native-branch's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package io.branch.rnbranch;

public class RNBranchPackage extends com.rensato.rnstubs.NoModulesPackage {
}
