/*
 * Wraps a single token string, readable only through getToken().
 */
package www.youzhijun.shunfeng.bean;

public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
