/*
 * Carries one contact message: a type, the sender's name and mobile, the text and a user type. All
 * five are strings, and the setters store them without checks.
 */
package com.lorvonor.mtekengineering.entity;

public class ContactUs
{
    /**
     * Free text; nothing in this class restricts it to known values.
     */
    private String contactUsType;
    private String customerName;
    private String customerMobile;
    private String content;
    /**
     * Stored as a string; User likewise keeps a string user type beside its int login type.
     */
    private String userType;

    public String getContactUsType()
    {
        return contactUsType;
    }

    public void setContactUsType(String contactUsType)
    {
        this.contactUsType = contactUsType;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getCustomerMobile()
    {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile)
    {
        this.customerMobile = customerMobile;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getUserType()
    {
        return userType;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }
}
