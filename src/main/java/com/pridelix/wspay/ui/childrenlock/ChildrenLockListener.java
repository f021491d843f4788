/*
 * Single-callback interface: implementers get true for a correct password and false otherwise.
 */
package com.pridelix.wspay.ui.childrenlock;

/**
 * Told whether the password entered in the children-lock dialog was right.
 */
public interface ChildrenLockListener {

    void onResult(boolean verified);
}
