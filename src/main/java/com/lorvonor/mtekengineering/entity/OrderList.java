/*
 * Holds a list of Order objects, starting as an empty ArrayList, which callers read or replace as
 * a whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderList
{
    private List<Order> returnTypeList = new ArrayList<>();

    public List<Order> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<Order> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
