/*
 * Receives the full code as one string once entry is confirmed.
 */
package com.pridelix.wspay.ui.childrenlock;

public interface PasswordListener {

    /**
     * 完成密码输入
     */
    void onPasswordEntered(String password);
}
