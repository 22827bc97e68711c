/*
 * Holds one user's body temperature as a string, with a plain getter and setter.
 */
package com.ixvenor.eop.module.epidemicpunch;

public class EpidemicPunchBean {
    private String userTemperature;//体温

    public String getUserTemperature() {
        return userTemperature;
    }

    public void setUserTemperature(String userTemperature) {
        this.userTemperature = userTemperature;
    }
}
