/*
 * Serializable holder for a balance, a VIP expiry time string, an expiry-tip flag and a points
 * value. The number and flag fields use boxed types, so each one is null until it is set. Unboxing
 * a getter's result into a double or boolean throws NullPointerException when that field was never
 * set.
 */
package com.vellatro.android.selneria.stb.entity.user;

import java.io.Serializable;

public class VipBuyStatusData implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 余额
     */
    private Double balance;
    private String vipExpiryTime;
    private Boolean vipExpiryTip;
    private Double points;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getVipExpiryTime() {
        return vipExpiryTime;
    }

    public void setVipExpiryTime(String vipExpiryTime) {
        this.vipExpiryTime = vipExpiryTime;
    }


    public Boolean getVipExpiryTip() {
        return vipExpiryTip;
    }

    public void setVipExpiryTip(Boolean vipExpiryTip) {
        this.vipExpiryTip = vipExpiryTip;
    }

    public Double getPoints() {
        return points;
    }

    public void setPoints(Double points) {
        this.points = points;
    }
}
