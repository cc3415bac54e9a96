/*
 * Describes one distributor account: id, owner and agency names, contact and login details, city,
 * position, address, e-mail and an enabled flag. Each is a private field behind a plain getter and
 * setter pair that does no checking.
 */
package com.lorvonor.mtekengineering.entity;

public class Distributor
{
    /**
     * A long, the same type as the DISTRIBUTOR_ID value that ProductListActivity reads from
     * preferences.
     */
    private long distributorId;
    private String proprietorName;
    private String agencyName;
    private String contactNo;
    /**
     * Kept separately from contactNo; nothing here ties the two values together.
     */
    private String usernameMobile;
    /**
     * The setter stores the given string without any change.
     */
    private String password;
    private String city;
    /**
     * Latitude and longitude are strings, so callers must parse them before doing any arithmetic.
     */
    private String latitude;
    private String longitude;
    private String address;
    private String emailId;
    /**
     * An int rather than a boolean; this class does not fix what its values mean.
     */
    private int enabled;

    public long getDistributorId()
    {
        return distributorId;
    }

    public void setDistributorId(long distributorId)
    {
        this.distributorId = distributorId;
    }

    public String getProprietorName()
    {
        return proprietorName;
    }

    public void setProprietorName(String proprietorName)
    {
        this.proprietorName = proprietorName;
    }

    public String getAgencyName()
    {
        return agencyName;
    }

    public void setAgencyName(String agencyName)
    {
        this.agencyName = agencyName;
    }

    public String getContactNo()
    {
        return contactNo;
    }

    public void setContactNo(String contactNo)
    {
        this.contactNo = contactNo;
    }

    public String getUsernameMobile()
    {
        return usernameMobile;
    }

    public void setUsernameMobile(String usernameMobile)
    {
        this.usernameMobile = usernameMobile;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getEmailId()
    {
        return emailId;
    }

    public void setEmailId(String emailId)
    {
        this.emailId = emailId;
    }

    public int getEnabled()
    {
        return enabled;
    }

    public void setEnabled(int enabled)
    {
        this.enabled = enabled;
    }
}
