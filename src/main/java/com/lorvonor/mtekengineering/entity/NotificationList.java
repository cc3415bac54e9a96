/*
 * Holds a list of MyNotifications objects, starting as an empty ArrayList, which callers read or
 * replace as a whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class NotificationList
{
    private List<MyNotifications> returnTypeList = new ArrayList<>();

    public List<MyNotifications> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<MyNotifications> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }
}
