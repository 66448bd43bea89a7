/*
 * Defines the standalone payment plugin: init registers a listener for purchase results, pay takes
 * a request and a callback, and destroy ends the session. The factory builds the implementation by
 * reflection from the Application. It falls back to the nested empty class, whose methods do
 * nothing.
 */
package com.raldarel.aggregate.api;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * 独立运营的 支付的包装
 */
public interface StandAlonePayApi {

    String PAY_TYPE = "google.standalone";

    void init(Activity activity, Listener listener);

    void destroy();

    void pay(PayRequest payRequest, PayCallback payCallback);

    void setUserId(String userId);

    /**
     * A plain mutable holder with public string fields, prodCount included; nothing here validates
     * any field.
     */
    class PayRequest {
        public String userId;
        public String orderId;
        public String prodId;
        public String prodCount;
        public String prodName;
    }

    interface Listener {

        void onPayResult(String purchaseInfo);

    }

    interface PayCallback {
        int CODE_SUCCESS = 0;
        int CODE_FAILED = 1;
        int CODE_CANCEL = -1;

        void callback(int code, String msg);
    }

    class Factory {

        private static final String TAG = "StandAlonePayApi";

        private static final String CLAZZ_NAME = "com.raldarel.aggregate.api.standalone.pay.impl.StandAlonePayApiImpl";

        /**
         * 独立支付的
         *
         * @param application  应用
         * @param aggregateAPI 包装API
         * @return 独立支付的包装类
         */
        public static StandAlonePayApi create(Application application, AggregateAPI aggregateAPI) {
            Class<?> aClass;
            Constructor<?> constructor;
            try {
                aClass = Class.forName(CLAZZ_NAME);
                // The implementation is found by a constructor that takes Application, not
                // AggregateAPI. A missing class or constructor lands in the catch and yields the
                // empty implementation.
                constructor = aClass.getDeclaredConstructor(Application.class);
                return (StandAlonePayApi) constructor.newInstance(application);
            } catch (Exception e) {
                Log.d(TAG, "create", e);
            }
            return new StandAlonePayApiEmpty();
        }
    }

    /**
     * 独立的支付空的实现
     */
    class StandAlonePayApiEmpty implements StandAlonePayApi {

        @Override
        public void init(Activity activity, Listener listener) {
            //empty
        }

        @Override
        public void destroy() {
            //empty
        }

        /**
         * Never invokes payCallback, so with the empty implementation in use, a caller waiting for
         * one of the result codes gets no answer.
         */
        @Override
        public void pay(PayRequest payRequest, PayCallback payCallback) {
            //empty
        }

        @Override
        public void setUserId(String userId) {
            //empty
        }
    }

}
