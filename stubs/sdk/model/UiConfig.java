// Stand-in for UpdateAppUtils' UiConfig (dialog type and custom layout).
package model;

/**
 * Keeps two settings; the library's UiConfig has more.
 */
public class UiConfig {
    private String uiType = "SIMPLE";
    private Integer customLayoutId;

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }
}
