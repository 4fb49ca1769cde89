/*
 * Holds the three strings returned after login and renders them as a one-level JSON object. The
 * constructor routes through the setters, so all three fields are set together, and any of them
 * may later be replaced by its own setter.
 */
package com.ixraren.vassdk.agent.model;

/**
 * 登录成功返回结果，sessionId 登录成功后的凭证，userId 账号id，bindUsrName 绑定账号
 */
public class LoginResult {

    private String sessionId;

    private String bindUsrName;

    private String userId;

    public LoginResult(String sessionId, String bindUsrName, String userId) {
        this.setSessionId(sessionId);
        this.setBindUsrName(bindUsrName);
        this.setUserId(userId);
    }

    /**
     * Builds JSON by hand with the keys SessionId, BindUsrName and UserId, each value written as
     * quoted text; a null field is appended as the text null, e.g. ("s1", null, "42") gives
     * {"SessionId":"s1","BindUsrName":"null","UserId":"42"}.
     */
    public String toJsonString() {
        StringBuffer str = new StringBuffer();
        str.append("");
        str.append("{");
        str.append("\"SessionId\":\"").append(getSessionId()).append("\",");
        str.append("\"BindUsrName\":\"").append(getBindUsrName()).append("\",");
        str.append("\"UserId\":\"").append(getUserId()).append("\"");
        str.append("}");
        return str.toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBindUsrName() {
        return bindUsrName;
    }

    public void setBindUsrName(String bindUsrName) {
        this.bindUsrName = bindUsrName;
    }

}
