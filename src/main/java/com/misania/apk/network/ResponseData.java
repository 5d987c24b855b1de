/*
 * Carries one server reply as code, message and typed payload. There are no setters, so values
 * come only from the three-argument constructor, and the no-argument one leaves msg and data null.
 */
package com.misania.apk.network;

/**
 * 服务器的统一应答: {"code":0,"msg":"","data":{..}}。code 0 为成功，其它见 {@link HttpErrorCode}。
 */
public class ResponseData<T> {

    /**
     * Defaults to 0, so an instance that was never filled reads as a success.
     */
    private int code;
    private String msg;
    private T data;

    public ResponseData() {
    }

    public ResponseData(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // A null msg prints as msg='null', the same as the text "null".
        return "ResponseData{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
