/*
 * Receives the children-lock result from the remote service and forwards its two strings to the
 * manager's current listener. It then unbinds the manager's connection, so the binding ends after
 * the first result.
 */
package com.pridelix.wspay.model.aidl;

import com.pridelix.wspay.model.utils.DebugLog;

class ChildrenLockCallbackBinder extends ChildrenLockCallbackStub {
    final ChildrenLockConnection connection;

    ChildrenLockCallbackBinder(ChildrenLockConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onChildrenLockInfo(ChildrenLockParcelable parcelable) {
        DebugLog.debug("ChildrenLockInfo", "ChildrenLockInfo:" + parcelable.toString());
        if (connection.manager.callback != null) {
            connection.manager.callback.onChildrenLockResult(parcelable.getChildrenLock(), parcelable.getChildrenLockAll());
        }
        connection.manager.context.unbindService(connection.manager.connection);
    }
}
