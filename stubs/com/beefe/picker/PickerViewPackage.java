// Stand-in for react-native-picker's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.beefe.picker;

public class PickerViewPackage extends com.rensato.rnstubs.NoModulesPackage {
}
