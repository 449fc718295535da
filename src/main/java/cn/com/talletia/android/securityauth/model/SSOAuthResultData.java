package cn.com.talletia.android.securityauth.model;

import java.io.Serializable;

/**
 * What a sign-in leaves for the app's services: the user, the session token and the user's details.
 */
public class SSOAuthResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String token;

    private UserInfo userInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
