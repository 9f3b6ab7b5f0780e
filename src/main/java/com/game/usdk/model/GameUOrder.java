/*
 * Mutable payment order filled through setters and handed to IGamePayPluginApi.pay. It has no
 * getters; toString lists all thirteen fields.
 */
package com.game.usdk.model;

public class GameUOrder {
    private String cpOrderId;
    private String productId;
    private String productName;
    /**
     * A float, so values such as 0.1 are held only approximately.
     */
    private float realPayMoney;
    private int radio;
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String orderTime;
    private String sign;
    private String childGameId;
    private String ext;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRealPayMoney(float realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setChildGameId(String childGameId) {
        this.childGameId = childGameId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Unset fields print their defaults, null for strings and 0 or 0.0 for numbers;
        // setRealPayMoney(6) prints as realPayMoney=6.0, and sign appears in full.
        return "GameUOrder{cpOrderId=" + cpOrderId + ", productId=" + productId + ", productName=" + productName
                + ", realPayMoney=" + realPayMoney + ", radio=" + radio + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", orderTime=" + orderTime + ", sign=" + sign
                + ", childGameId=" + childGameId + ", ext=" + ext + "}";
    }
}
