// Stand-in for @react-native-community/datetimepicker's package: npm ships it only as Android source
// with its own SDKs, so it is not built here. It registers no modules (README, stand-ins).
package com.reactcommunity.rndatetimepicker;

public class RNDateTimePickerPackage extends com.rensato.rnstubs.NoModulesPackage {
}
