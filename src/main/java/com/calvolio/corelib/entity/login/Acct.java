/*
 * Serializable account profile that LoginInfo nests as acct; its toString prints every field.
 */
package com.calvolio.corelib.entity.login;

import java.io.Serializable;

public class Acct implements Serializable {
    public int id;
    public int cc;// 国际区号
    public String acc;
    public String name;
    public String avatar;
    public String signature;
    public boolean mobileBinded;
    public String bindedMobile;
    public boolean reg;
    public int utype;
    public int videoOn;
    public int oacRole;
    public String aboutMe; // 自我介绍
    public String teachStyle; // 教学风格
    public String teachContent;// 教学内容

    /**
     * Lists all fifteen fields in declaration order, with string values in single quotes. A null
     * string prints as 'null', which cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        return "Acct{" +
                "id=" + id +
                ", cc=" + cc +
                ", acc='" + acc + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signature='" + signature + '\'' +
                ", mobileBinded=" + mobileBinded +
                ", bindedMobile='" + bindedMobile + '\'' +
                ", reg=" + reg +
                ", utype=" + utype +
                ", videoOn=" + videoOn +
                ", oacRole=" + oacRole +
                ", aboutMe='" + aboutMe + '\'' +
                ", teachStyle='" + teachStyle + '\'' +
                ", teachContent='" + teachContent + '\'' +
                '}';
    }
}
