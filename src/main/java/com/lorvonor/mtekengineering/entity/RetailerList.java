/*
 * Holds a list of Retailer objects, starting as an empty ArrayList, which callers read or replace
 * as a whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class RetailerList
{
    private List<Retailer> returnTypeList = new ArrayList<>();

    public List<Retailer> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<Retailer> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }
}
