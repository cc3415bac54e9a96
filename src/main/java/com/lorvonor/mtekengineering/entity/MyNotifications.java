/*
 * Holds one notification as three strings: title, description and date-time, each null until set.
 */
package com.lorvonor.mtekengineering.entity;

public class MyNotifications
{
    private String notificationTitle;
    private String description;
    /**
     * The date-time is kept as text in whatever form it was set; nothing here parses or orders it.
     */
    private String notificationDateTime;

    public String getNotificationTitle()
    {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle)
    {
        this.notificationTitle = notificationTitle;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getNotificationDateTime()
    {
        return notificationDateTime;
    }

    public void setNotificationDateTime(String notificationDateTime)
    {
        this.notificationDateTime = notificationDateTime;
    }
}
