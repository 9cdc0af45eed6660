// Stand-in for the hot-patch service's com.taobao.sophix.SophixManager: there is no patch
// service here, so a patch query only logs that no patch exists.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static final SophixManager instance = new SophixManager();

    public static SophixManager getInstance() {
        return instance;
    }

    public void queryAndLoadNewPatch() {
        Log.i("SophixManager", "no patch");
    }
}
