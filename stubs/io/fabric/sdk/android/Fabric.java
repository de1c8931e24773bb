// Stand-in for Fabric (the SDK is not served here): accepts the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
