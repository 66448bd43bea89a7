/*
 * Base for notification tasks: keeps the caller's callback and the task executor, and turns an
 * outcome into a JSON string delivered to the callback on the main thread. Success always reports
 * code 0 plus a notifationType of 0, while errors carry the caller's code and message. If the
 * callback is null, nothing is built or posted.
 */
package com.raldarel.aggregate.api.impl.internal.task;

import com.PelnoVia.IUnityCallBack;
import com.raldarel.aggregate.api.TaskExecutor;

import org.json.JSONObject;

public abstract class BaseTask {
    private final IUnityCallBack callFunction;
    protected final TaskExecutor taskExecutor;

    public BaseTask(TaskExecutor taskExecutor, IUnityCallBack callFunction) {
        this.taskExecutor = taskExecutor;
        this.callFunction = callFunction;
    }

    /**
     * 成功，需要在主线程中弹出消息
     *
     * @param msg
     */
    protected void onSuccess(String msg) {
        try {
            if (callFunction != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 0);
                jsonObject.put("msg", msg);
                jsonObject.put("notifationType", 0);

                final String result = jsonObject.toString();

                // The JSON string is built on the calling thread and captured as a final value, so
                // only the callback itself runs on the main thread.
                taskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callFunction != null) {
                            callFunction.onSuccess(result);
                        }
                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /**
     * 错误响应
     *
     * @param errCode
     * @param errMsg
     */
    protected void onError(int errCode, String errMsg) {
        // Any failure while building or posting is swallowed, so the callback then gets no reply
        // at all.
        try {
            if (callFunction != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errCode);
                jsonObject.put("msg", errMsg);

                final String result = jsonObject.toString();

                taskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callFunction != null) {
                            callFunction.onError(result);
                        }
                    }
                });
            }

        } catch (Exception e) {

        }
    }
}
