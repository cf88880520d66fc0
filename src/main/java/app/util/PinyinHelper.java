package app.util;

import android.icu.text.Transliterator;

/**
 * Pinyin (Latin letters) of Chinese text, used to sort and index names by their first letter.
 * Other text comes back as it is.
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return transliterator.transliterate(text);
    }

    public String getPinyin(String text) {
        return toPinyin(text);
    }
}
