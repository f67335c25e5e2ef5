// Stand-in for rn-fetch-blob's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.RNFetchBlob;

public class RNFetchBlobPackage extends com.rensato.rnstubs.NoModulesPackage {
}
