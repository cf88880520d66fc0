/*
 * Callback contract with one method that takes an enabled flag.
 */
package app.ui.view;

public interface SwitchView extends base.BaseView {
    void setSwitchEnabled(boolean enabled);
}
