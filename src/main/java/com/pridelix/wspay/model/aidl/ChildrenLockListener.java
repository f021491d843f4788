/*
 * Receives the two strings taken from a ChildrenLockParcelable result.
 */
package com.pridelix.wspay.model.aidl;

public interface ChildrenLockListener {
    void onChildrenLockResult(String pay_pwd_flag, String isOpen);
}
