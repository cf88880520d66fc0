/*
 * Serializable pair of Display values: a native language and a translation language.
 */
package com.calvolio.corelib.entity.my;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

public class LanguagePair implements Serializable{
    public Display nativeLng;//标识 Display，目标语言
    public Display transLng;//标识 Display，目前用户选择的翻译语言
}
