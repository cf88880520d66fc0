/*
 * Wraps one token string; the only constructor requires it.
 */
package com.calvolio.corelib.entity.login;

public class TokenInfo {

    public String token;

    public TokenInfo(String token) {
        this.token = token;
    }
}
