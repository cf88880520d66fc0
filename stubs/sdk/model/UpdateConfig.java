// Stand-in for UpdateAppUtils' UpdateConfig (download checks).
package model;

/**
 * Keeps two checks; the library's UpdateConfig has more.
 */
public class UpdateConfig {
    private boolean checkWifi;
    private boolean needCheckMd5;

    public boolean isCheckWifi() {
        return checkWifi;
    }

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    public boolean isNeedCheckMd5() {
        return needCheckMd5;
    }

    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }
}
