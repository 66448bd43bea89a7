/*
 * Declares the security plugin contract: a random value, a signature for a string, and the
 * application and activity events it inherits. Its factory loads the real implementation by class
 * name. When that fails it returns a do-nothing proxy, so create never returns null.
 */
package com.raldarel.aggregate.api;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

/**
 * 安全插件的包装类
 */
public interface SecurityWrapper extends ApplicationEvent, ActivityEvent {

    /**
     * 随机值
     *
     * @return int  随机值
     */
    int random();


    /**
     * 获取签名
     *
     * @param str :String
     * @return String :检验码
     */
    String getSignatureStr(String str);

    class Factory {
        private static final String TAG = "SecurityWrapper";
        /**
         * 默认的实现地址
         */
        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.impl.SecurityWrapperImpl";

        /**
         * @param aggregateAPI 聚合的api
         * @return 安全插件的包装类
         */
        public static SecurityWrapper create(AggregateAPI aggregateAPI) {
            Class<?> aClass;
            Constructor<?> constructor;
            try {
                // Any failure here is caught below and only logged at debug level: a missing
                // class, a missing constructor taking AggregateAPI, or an exception thrown from
                // that constructor.
                aClass = Class.forName(CLAZZ_NAME);
                constructor = aClass.getDeclaredConstructor(AggregateAPI.class);
                return (SecurityWrapper) constructor.newInstance(aggregateAPI);
            } catch (Exception e) {
                Log.d(TAG, "create", e);
            }
            //确保永远不为空
            // random and hashCode answer 0, equals is identity, the rest null
            return (SecurityWrapper) Proxy.newProxyInstance(SecurityWrapper.class.getClassLoader(), new Class[]{SecurityWrapper.class},
                    (proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? proxy == args[0] : null);
        }
    }

}
