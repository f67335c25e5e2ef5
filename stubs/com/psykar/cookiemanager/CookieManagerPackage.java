// Stand-in for react-native-cookies' package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.psykar.cookiemanager;

public class CookieManagerPackage extends com.rensato.rnstubs.NoModulesPackage {
}
