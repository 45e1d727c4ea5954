package com.yc.basis.entity;

/**
 * The signed-in user. time is the membership's end in milliseconds; 1000 or less is a plan without
 * end. vipId is empty when the user holds no plan.
 */
public class User {
    public String photo;
    public String name;
    /**
     * BasisVipActivity.setTimeText compares this with 1000.
     */
    public long time;
    public String vipId;
}
