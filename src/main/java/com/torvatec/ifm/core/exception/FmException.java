package com.torvatec.ifm.core.exception;

/**
 * FM异常
 */
public class FmException extends Exception {

    private static final long serialVersionUID = -2456395501390401727L;

    /**
     * These fields belong to each instance, so every FmException reports its own code and message.
     */
    private String errorCode;

    private String errorMsg;

    /**
     * 得到错误编码
     *
     * @return String
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 得到错误信息
     *
     * @return String
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 异常
     *
     * @param code 错误编码或错误信息
     */
    public FmException(String code) {
        super(getErrorMsg(code));
        this.errorCode = code;
        this.errorMsg = super.getMessage();
    }


    /**
     * If code is registered, the mapped text becomes the message. Otherwise code itself is used as
     * the message, and errorCode still records it.
     */
    private static String getErrorMsg(String code) {
        String message = null;
        if (FmErrorMsg.isMsgInfo(code)) {
            message = FmErrorMsg.getMessageInfo(code);
        } else {
            message = code;
        }
        return message;
    }
}
