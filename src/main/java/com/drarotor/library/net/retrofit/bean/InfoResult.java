package com.drarotor.library.net.retrofit.bean;

/**
 * The server's error answer.
 */
public class InfoResult {
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
