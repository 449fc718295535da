package com.talletia.egroup.login;

public class LoginManager {
    /**
     * 登录接口
     * @param username
     * @param password
     * @param listener
     */
    public static void login(String username, String password, final Listener listener){
        if(null != listener){
            listener.onSuccess();
        }
    }
    /**
     * 登出 接口
     * @param listener
     */
    public static void logout(final Listener listener){
        int status = 1;
        if(listener != null){
            listener.onFailure(status);
        }
    }

    /**
     * Both login and logout report through this interface; a null listener gets no callback.
     */
    public static interface Listener{
        /**
         * 成功之后调用方法
         */
        void onSuccess();

        /**
         * 失败之后调用方法
         * @param status 状态码
         */
        void onFailure(int status);
    }
}
