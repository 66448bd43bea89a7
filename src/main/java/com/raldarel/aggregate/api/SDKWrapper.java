package com.raldarel.aggregate.api;

import android.app.Activity;
import android.util.Log;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.impl.SDKWrapperEmpty;

import java.lang.reflect.Constructor;

/**
 * 各个SDK的集合
 */
public interface SDKWrapper extends ActivityEvent, ApplicationEvent {

    /**
     * Same value as StandAlonePayApi.PAY_TYPE; the two constants are separate literals, so
     * changing one does not change the other.
     */
    String STAND_ALONE_PAY_TYPE = "google.standalone";

    /**
     * appId, clientId and serverUrl are passed through as given; this interface puts no range or
     * null rule on them.
     */
    void initSDK(Activity activity, int appId,String clientId, String serverUrl);

    void setYidunUIPrivacyURLString(String privacyURLString);

    void showCollectedUserInfo();

    void showCollectedThirdInfo();

    /**
     * 退出游戏
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void exitGame(String jsonObject, IUnityCallBack callBack);

    /**
     * 获取支付的类型
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void getPayTypes(String jsonObject, IUnityCallBack callBack);

    /**
     * 日志
     *
     * @param s :日志内容
     */
    void log(String s);

    /**
     * 支付
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void pay(String jsonObject, IUnityCallBack callBack);

    /**
     * 获取nicai加密
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void nicaiEncode(String jsonObject, IUnityCallBack callBack);

    /**
     * 获取AF的uid
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void getAFUID(String jsonObject, IUnityCallBack callBack);

    /**
     * Identity检查
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void checkIdentity(String jsonObject, IUnityCallBack callBack);

    /**
     * 检查手机是否注册
     *
     * @param phone    手机号
     * @param callBack 回调函数
     */
    void checkPhoneReg(String phone, IUnityCallBack callBack);

    /**
     * 设置用户Id
     *
     * @param userId 用户Id
     */
    void setUserId(String userId);

    /**
     * 服务器
     *
     * @param jsonObject 服务器相关信息
     * @param callBack   回调函数
     */
    void getServer(String jsonObject, IUnityCallBack callBack);

    /**
     * 通过token登录
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void loginByToken(String jsonObject, IUnityCallBack callBack);

    /**
     * 获取登录配置
     *
     * @param callBack 回调函数
     */
    void getLoginData(IUnityCallBack callBack);

    /**
     * 上次登录类型
     *
     * @param callBack 回调函数
     */

    void getLoginLastType(IUnityCallBack callBack);

    /**
     * 更换服务器
     *
     * @param server 服务器名
     */
    void updateServer(String server);

    /**
     * @param jsonObject 手机、用户名、密码等相关信息
     * @param callBack   回调函数
     */
    void loginByType(String jsonObject, IUnityCallBack callBack);

    /**
     * SNS登录
     *
     * @param jsonObject 手机、用户名、密码等相关信息
     * @param callBack   回调函数
     */
    void loginBySns(String jsonObject, IUnityCallBack callBack);

    /**
     * 获取SNS信息
     *
     * @param jsonObject 数据
     * @param callBack   回调函数
     */
    void getSnsInfo(String jsonObject, IUnityCallBack callBack);

    /**
     * 第三方拓展
     */
    void thirdExtend(String jsonObject, IUnityCallBack callBack);

    /**
     * 第三方拓展
     */
    void thirdExtendWithCallback(String jsonObject, String callbackId, IUnityCallBack callBack);

    /**
     * 游客登录
     *
     * @param jsonObject 账号相关信息
     * @param callBack   回调函数
     */
    void loginByGuest(String jsonObject, IUnityCallBack callBack);

    /**
     * 密码登录
     *
     * @param account    账号
     * @param pwd        密码
     * @param callBack   回调函数
     */
    void loginByPwd(String account, String pwd, IUnityCallBack callBack);

    /**
     * 登出
     *
     * @param sdkName  the channel SDK named by the game
     * @param cleanSdk whether every channel SDK logs out as well
     */
    void logout(String sdkName, boolean cleanSdk);

    /**
     * 注销绑定
     *
     * @param jsonObject 注销绑定的信息
     */
    void logoutBind(String jsonObject);

    /**
     * 获取手机验证码
     *
     * @param phone    手机号
     * @param userId   the user the phone is bound to
     * @param callBack 回调函数
     */
    void getPhoneBindVerify(String phone, String userId, IUnityCallBack callBack);

    /**
     * 绑定账号
     * @param type the SNS channel to bind
     * @param uid the user to bind it to
     * @param callBack 回调方法
     */
    void bindAccount(String type, String uid, IUnityCallBack callBack);

    /**
     * 手机登录
     * @param phone 手机号
     * @param verify 验证码
     * @param callBack 回调方法
     */
    void loginWithPhone(String phone,String verify,IUnityCallBack callBack);

    /**
     * 手机注册
     * @param phone 手机
     * @param verify 验证码
     * @param callBack 回调
     */
    void bindAndLoginWithPhone(String phone,String verify,IUnityCallBack callBack);

    /**
     * 手机登录验证码
     * @param phone 手机号
     * @param callBack 回调
     */
    void getPhoneLoginVerify(String phone,IUnityCallBack callBack);

    /**
     * Loads the real implementation by name through reflection, so this interface compiles and
     * runs even when SDKWrapperImpl is left out of the build.
     */
    class Factory {
        private static final String TAG = "SDKWrapper";
        /**
         * 默认的实现地址
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SDKWrapperImpl";

        /**
         * @param aggregateAPI 聚合的api
         * @return SDK的包装类
         */
        public static SDKWrapper create(AggregateAPI aggregateAPI) {
            // Any failure below, whether the class is missing, the constructor is missing, the
            // constructor throws or the cast fails, lands in the single catch.
            Class<?> aClass;
            Constructor<?> constructor;
            try {
                aClass = Class.forName(CLAZZ_NAME);
                // The implementation must declare a constructor taking exactly one AggregateAPI; a
                // constructor with another signature is not found and the fallback is used.
                constructor = aClass.getDeclaredConstructor(AggregateAPI.class);
                return (SDKWrapper) constructor.newInstance(aggregateAPI);
            } catch (Exception e) {
                // The failure is only logged at debug level, so a missing implementation shows up
                // quietly rather than as a crash.
                Log.d(TAG, "create", e);
            }
            // Callers never get null; they get the empty wrapper instead, whose behaviour is
            // defined in SDKWrapperEmpty.
            return new SDKWrapperEmpty();
        }
    }

}
