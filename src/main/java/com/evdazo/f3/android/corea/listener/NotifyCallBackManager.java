package com.evdazo.f3.android.corea.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners that wait for the end of a photo pick; notifyListeners tells each of them once.
 */
public class NotifyCallBackManager {

    /**
     * Held statically, so a listener and its screen stay here until removeListener. A listener
     * added twice is notified twice and needs two removals.
     */
    private static final List<NotifyCallBack> sListeners = new ArrayList<NotifyCallBack>();

    public static void addListener(NotifyCallBack callBack) {
        sListeners.add(callBack);
    }

    public static void removeListener(NotifyCallBack callBack) {
        sListeners.remove(callBack);
    }

    public static void notifyListeners() {
        // A listener may remove itself (its screen closes), so the loop runs on a copy.
        for (NotifyCallBack callBack : new ArrayList<NotifyCallBack>(sListeners)) {
            callBack.doNotify();
        }
    }
}
