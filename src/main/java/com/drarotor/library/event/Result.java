/*
 * Holds an int code and an optional message; the no-argument constructor leaves code at 0 and
 * message null.
 */
package com.drarotor.library.event;

public class Result {
    private int code;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public Result(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
