/*
 * Supplies the actions a host runs after face authentication succeeds or forces a logout.
 */
package faceauth;

import androidx.annotation.UiThread;

public interface FaceAuthFunctions {

    /**
     * 鉴权成功处理
     */
    @UiThread
    public Runnable getAuthSuccessAction();

    /**
     * 强制退出登录
     */
    public Runnable getForceLogoutAction();

}
