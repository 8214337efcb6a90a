/*
 * Picks the API base URL once, when the class loads, from a fixed environment value.
 */
package com.drarotor.library.net.retrofit.config;

public class ApiConfig {
    public static String BASE_URL = resolveBaseUrl();

    public static String resolveBaseUrl() {
        // With env fixed at 3000 the second case is taken; any value not listed falls to the
        // default.
        int env = 3000;
        String baseUrl;
        switch (env) {
            case 2000:
                baseUrl = "http://203.0.113.10:8686/app/";
                break;
            case 3000:
                baseUrl = "https://api.example/app/";
                break;
            default:
                baseUrl = "https://api.example/app/";
                break;
        }
        return baseUrl;
    }
}
