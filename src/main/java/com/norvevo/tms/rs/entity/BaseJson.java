package com.norvevo.tms.rs.entity;

/**
 * The server's common answer: result ("success" or not), a message, a code and the payload.
 */
public class BaseJson<T> {
    private String result;
    private String msg;
    private String code;
    private T data;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
