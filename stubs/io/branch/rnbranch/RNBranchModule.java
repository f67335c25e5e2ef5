// Stand-in for react-native-branch's RNBranchModule, a link-attribution service that is not
// rebuilt here (README, stand-ins): it starts no Branch session and reads no link data.
package io.branch.rnbranch;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public class RNBranchModule {

    public static void getAutoInstance(Context context) {
    }

    public static void initSession(Uri link, Activity activity) {
    }
}
