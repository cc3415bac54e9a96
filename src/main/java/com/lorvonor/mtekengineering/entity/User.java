/*
 * Describes one user: id, username, password and new password, a registration id, a string user
 * type, an int login type, name, mobile and city. Every field has a plain getter and setter.
 */
package com.lorvonor.mtekengineering.entity;

public class User
{
    private long userId;
    private String username;
    private String password;
    /**
     * Both a password and a newPassword field exist; nothing here checks that they differ.
     */
    private String newPassword;
    private String regId;
    /**
     * This string user type is separate from loginType, and nothing keeps the two consistent.
     */
    private String userType;
    /**
     * An int, like the login type ProductListActivity reads from preferences with a default of 0;
     * it is also 0 here until set.
     */
    private int loginType;
    private String name;
    private String mobile;
    private String city;

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getNewPassword()
    {
        return newPassword;
    }

    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }

    public String getRegId()
    {
        return regId;
    }

    public void setRegId(String regId)
    {
        this.regId = regId;
    }

    public String getUserType()
    {
        return userType;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }

    public int getLoginType()
    {
        return loginType;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }
}
