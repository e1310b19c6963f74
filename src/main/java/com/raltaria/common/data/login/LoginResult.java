/*
 * Login outcome: server message, error code, and user data on success.
 */
package com.raltaria.common.data.login;

public final class LoginResult {

    public String message;

    public int errorCode;

    public UserInfo user;
}
