package com.yc.basis.entity;

/**
 * Posted on EventBus when a sign-in ends; flag "1" means it succeeded.
 */
public class LoginEventEntity {
    /**
     * MeBasisFragment redraws on any flag, not only "1".
     */
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
