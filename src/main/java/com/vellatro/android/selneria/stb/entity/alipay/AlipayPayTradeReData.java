/*
 * Carries the outcome of a payment trade as a boolean result flag and a points amount. The amount
 * is a double, so fractional points are kept.
 */
package com.vellatro.android.selneria.stb.entity.alipay;

import java.io.Serializable;

public class AlipayPayTradeReData implements Serializable{
    private static final long serialVersionUID = 1L;

    private boolean tradeResult;
    /**
     * A primitive double, so it reads 0.0 when never set.
     */
    private double points;

    public boolean isTradeResult() {
        return tradeResult;
    }

    public void setTradeResult(boolean tradeResult) {
        this.tradeResult = tradeResult;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }
}
