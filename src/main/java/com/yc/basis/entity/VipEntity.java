package com.yc.basis.entity;

/**
 * A membership plan with its price for each pay type.
 */
public class VipEntity {
    public String id;
    public String name;
    /**
     * Prices are text, shown after "¥" unchanged.
     */
    public String zfbMoney;
    public String wxMoney;
}
