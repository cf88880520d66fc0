package app.ui.callback;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.login.LoginInfo;

import java.util.List;

import net.ApiResponse;
import base.BaseView;
import retrofit2.Response;

/**
 * Combines config display with login handling. A sent SMS code is reported through onCodeSent;
 * failures arrive as a numeric code.
 */
public interface LoginConfigView extends BaseView {

    void showConfigs(List<ConfigItem> configs, String app, String toS);

    /**
     * isWechat tells the implementer which login path produced this result.
     */
    void onLoginResult(Response<ApiResponse<LoginInfo>> apiResponseHttpResponse, boolean isWechat);

    void onCodeSent();

    void showUserProfile(UserInfo userInfo, boolean isUserSelf);

    void onErrorCode(int code);
}
