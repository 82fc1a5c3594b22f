/*
 * Unchecked exception that pairs a message with a numeric error code from the constants below,
 * grouped by area: parameter checks, uploads, remote strategy calls, serialization and signing,
 * cloud processing, business configuration and task status. Callers read the code through
 * getErrorCode to tell failures apart without parsing the message; Signer raises it with
 * code_serialization_err when JSON writing fails.
 */
package com.renvozo.ai.sdk;

public class AIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * 参数错误.
     */
    public static final int code_params_err = 40001000;

    public static final int code_params_sig_err = 40001002;


    public static final int code_params_resource = 40002001;
    public static final int code_params_resource_notfound = 40002002;


    /**
     * 上传错误.
     */
    public static final int code_upload_err = 30001001;
    public static final int code_obs_close_err = 30001002;
    /**
     * 通用的远程.
     */
    public static final int code_strategy_err = 30002001;
    public static final int code_strategy_net_error = 30002002;

    /**
     * 序列化异常.
     */
    public static final int code_serialization_err = 50001001;
    public static final int code_deserialization_err = 50001002;

    public static final int code_sig_err = 50001003;

    /**
     * 远程 api 请求异常
     */
    public static final int code_cloud_process_err = 20001001;
    public static final int code_cloud_process_net_err = 20001002;


    public static final int code_cloud_get_status_err = 20001003;

    /**
     * 云应用管理
     */
    public static final int code_cloud_biz_config_err = 60001001;
    public static final int code_cloud_biz_config_net_err = 60001002;

    /**
     * 任务状态
     */
    public static final int code_cloud_process_timeout = 20001003;
    public static final int code_cloud_process_unauthorized = 20001003;
    /**
     * Set only in the constructors and never changed afterward; there is no setter.
     */
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public AIException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Keeps the original cause so its stack trace is chained under this exception.
     */
    public AIException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }


}
