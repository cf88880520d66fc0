/*
 * Serializable set of boolean role flags for one observer in one organization, together with the
 * observer's UserInfo, the org id and a QR code URL string.
 */
package com.calvolio.corelib.entity.org;

import com.calvolio.corelib.entity.common.UserInfo;

import java.io.Serializable;

public class OrgObserver implements Serializable{
    public boolean founder;
    public boolean stranger;
    public boolean participator;
    public boolean translator;
    public boolean translatorInner;
    public int orgId;
    public UserInfo observer;
    public boolean customer;
    public boolean admin;
    public String invitationQrCodeUrl;
}
