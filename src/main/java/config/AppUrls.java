package config;

/**
 * Web pages the app opens, and the names shown for the app's languages. The pages' host comes from
 * the setting "transon.h5.base".
 */
public class AppUrls {

    public static String getBaseUrl() {
        return System.getProperty("transon.h5.base", "https://www.app.example/");
    }

    /** Service and billing tips (order-settlement dialogs, meeting booking). */
    public static String getTipsUrl() {
        return getBaseUrl() + "h5/tips.html";
    }

    /** Rules of use and billing of language cards. */
    public static String getRulesUrl() {
        return getBaseUrl() + "h5/rules.html";
    }

    /** Where language cards are bought (opened in the browser). */
    public static String getBuyUrl() {
        return getBaseUrl() + "h5/buy.html";
    }

    public static String getPurchaseUrl() {
        return getBuyUrl();
    }

    /** A language's name in that language, as the language list shows it. */
    public static String getRegionName(String language) {
        switch (language) {
            case "Chinese":
                return "中文";
            case "Korean":
                return "한국어";
            case "Japanese":
                return "日本語";
            case "Spanish":
                return "Español";
            case "German":
                return "Deutsch";
            case "French":
                return "Français";
            case "Russian":
                return "Русский";
            default:
                return language;
        }
    }
}
