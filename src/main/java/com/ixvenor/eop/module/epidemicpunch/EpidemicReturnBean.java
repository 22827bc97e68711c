package com.ixvenor.eop.module.epidemicpunch;

/**
 * The user's return-to-work record from passLogin. passEmpl is set only for an employee who has
 * been cleared to return; without it the epidemic punch is refused.
 */
public class EpidemicReturnBean {
    private String userId;
    private String passEmpl;
    private String passDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassEmpl() {
        return passEmpl;
    }

    public void setPassEmpl(String passEmpl) {
        this.passEmpl = passEmpl;
    }

    public String getPassDate() {
        return passDate;
    }

    public void setPassDate(String passDate) {
        this.passDate = passDate;
    }
}
