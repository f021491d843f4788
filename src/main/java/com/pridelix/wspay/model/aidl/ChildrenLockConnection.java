/*
 * Connection callbacks for the children-lock service. Once bound, the binder is wrapped as
 * ChildrenLockInfoInterface, stored on the manager and given a fresh ChildrenLockCallbackBinder.
 * On disconnect, the manager's service and listener are cleared.
 */
package com.pridelix.wspay.model.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ChildrenLockConnection implements ServiceConnection {
    final ChildrenLockManager manager;

    ChildrenLockConnection(ChildrenLockManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        manager.service = ChildrenLockStub.asInterface(iBinder);
        try {
            manager.service.registerCallback(new ChildrenLockCallbackBinder(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        manager.service = null;
        manager.callback = null;
    }
}
