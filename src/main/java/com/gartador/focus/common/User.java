/*
 * A plain data holder for the signed-in user's profile, with one getter and setter per field and
 * no checks. Every field is a boxed or reference type, so an unset value stays null. Callers
 * reading gender, userType or id must handle null before unboxing.
 */
package com.gartador.focus.common;

/**
 * 用户信息，登录后保存在SharedPreferences中
 */
public class User {

    /**
     * Null until set; unboxing it into a long while it is unset throws a NullPointerException.
     */
    private Long id;
    /**
     * 登录名，App用户为手机号
     */
    private String username;
    private String nickname;
    /**
     * Kept as its own field, separate from username.
     */
    private String mobile;
    /**
     * 性别：0 未知，1 男，2 女
     */
    private Integer gender;
    private String signature;
    /**
     * 头像地址，App用户可能是相对路径
     */
    private String headImage;
    /**
     * 用户类型：1 App用户，其他为第三方账号
     */
    private Integer userType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}
