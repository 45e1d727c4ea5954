package com.yc.basis.entity;

/**
 * Posted on EventBus when a payment flow ends; msg is "支付成功" or "支付失败".
 */
public class PayEntity {
    /**
     * BasisVipActivity acts only on an exact "支付成功".
     */
    public String msg;

    public PayEntity(String msg) {
        this.msg = msg;
    }
}
