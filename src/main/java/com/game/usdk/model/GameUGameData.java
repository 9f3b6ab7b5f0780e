/*
 * Mutable role snapshot the game fills through setters and passes to IData.reportData. dataType
 * marks which moment it describes; wrapperRoleInfo copies nine role fields into a caller's
 * parameter map, and toString lists every field for logs.
 */
package com.game.usdk.model;

import java.util.HashMap;

public class GameUGameData {
    /** 1001 选服，1002 创角，1003 进入游戏，1004 角色升级 */
    private int dataType;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String partyName;
    private String vipLevel;
    /**
     * balance is an int while power is a long, so only power can go past int range.
     */
    private int balance;
    private int roleLevel;
    private long power;
    private String roleCTime;
    private String roleLevelMTime;

    /**
     * 把角色信息加入上报参数，返回同一个 map
     */
    public HashMap<String, String> wrapperRoleInfo(HashMap<String, String> params) {
        // Puts under fixed keys, overwriting any entries the map already has under those names;
        // null strings go in as null values, which HashMap accepts.
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        // Numbers become decimal strings through "" +: roleLevel 35 gives "35", power
        // 1234567890123 gives "1234567890123", and an unset number gives "0".
        params.put("roleLevel", "" + roleLevel);
        params.put("vipLevel", vipLevel);
        params.put("partyName", partyName);
        params.put("balance", "" + balance);
        params.put("power", "" + power);
        params.put("roleCTime", roleCTime);
        params.put("roleLevelMTime", roleLevelMTime);
        // dataType, zoneId and zoneName are left out of the map, and the same map is returned so
        // calls can be chained.
        return params;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    @Override
    public String toString() {
        // Lists all twelve fields; null strings print as "null".
        return "GameUGameData{dataType=" + dataType + ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", partyName=" + partyName + ", vipLevel=" + vipLevel + ", balance=" + balance
                + ", roleLevel=" + roleLevel + ", power=" + power + ", roleCTime=" + roleCTime + ", roleLevelMTime=" + roleLevelMTime + "}";
    }
}
