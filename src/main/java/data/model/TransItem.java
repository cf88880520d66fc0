/*
 * Plain data holder for a word with its numeric flag, meaning, extra text and optional suffix,
 * usable wherever a PayResponse is expected. Fields are public and are also readable through
 * getters.
 */
package data.model;

public class TransItem implements PayResponse {
    public String word;
    public String suffix;
    /**
     * Boxed, so it may be null, and a caller that unboxes a null flag throws.
     */
    public Integer flag;
    public String meaning;

    public String extra;

    /**
     * The four-argument form always leaves suffix null.
     */
    public TransItem(String word, Integer flag, String meaning, String extra) {
        this.word = word;
        this.suffix = null;
        this.flag = flag;
        this.meaning = meaning;
        this.extra = extra;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getExtra() {
        return extra;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Sets all five fields, including the suffix.
     */
    public TransItem(String word, Integer flag, String meaning, String extra, String suffix) {
        this.word = word;
        this.flag = flag;
        this.meaning = meaning;
        this.extra = extra;
        this.suffix = suffix;
    }
}
