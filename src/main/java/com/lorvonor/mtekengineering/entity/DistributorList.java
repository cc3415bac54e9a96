/*
 * Holds a list of Distributor objects, starting as an empty ArrayList, which callers read or
 * replace as a whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class DistributorList
{
    private List<Distributor> returnTypeList = new ArrayList<>();

    public List<Distributor> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<Distributor> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }
}
