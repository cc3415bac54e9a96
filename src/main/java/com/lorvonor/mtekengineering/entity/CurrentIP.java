/*
 * Holds three address strings as plain properties. GetCurrentIP reads webServiceIP and imagesIP
 * from the first entry of a CurentIPList and saves both to preferences only when both are
 * non-null.
 */
package com.lorvonor.mtekengineering.entity;

public class CurrentIP
{
    private String webServiceIP;
    private String imagesIP;
    private String databaseIP;

    public String getWebServiceIP()
    {
        return webServiceIP;
    }

    public void setWebServiceIP(String webServiceIP)
    {
        this.webServiceIP = webServiceIP;
    }

    public String getImagesIP()
    {
        return imagesIP;
    }

    public void setImagesIP(String imagesIP)
    {
        this.imagesIP = imagesIP;
    }

    public String getDatabaseIP()
    {
        return databaseIP;
    }

    public void setDatabaseIP(String databaseIP)
    {
        this.databaseIP = databaseIP;
    }
}
