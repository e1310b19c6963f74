/*
 * Account fields read from a successful login: profile, token and VIP state.
 */
package com.raltaria.common.data.login;

public final class UserInfo {

    public String nickname;
    public String username;
    public String token;

    public int vipType;
    public boolean isYearVip;
    public String validDate;
    public boolean isValid;
}
