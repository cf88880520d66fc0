/*
 * Wraps a single token string, set once through the constructor.
 */
package com.calvolio.corelib.entity;

public class TokenInfo {
    public String token;

    public TokenInfo(String token) {
        this.token = token;
    }
}
