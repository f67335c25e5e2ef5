// Stand-in for the Iterable React Native SDK's package (com.iterable renamed, as in com.galsavan.iterableapi): npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.galsavan.reactnative;

public class c_2 extends com.rensato.rnstubs.NoModulesPackage {
}
