// Stand-in for UpdateAppUtils' OnInitUiListener (called with the inflated custom dialog view).
package listener;

import android.view.View;

import model.UiConfig;
import model.UpdateConfig;

public interface OnInitUiListener {
    void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiConfig);
}
