/*
 * Holds a list of any ReturnType subtype. Because of the wildcard, elements can be read as
 * ReturnType but not added, so callers swap in a whole list.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class ReturnList
{
    private List<? extends ReturnType> returnTypeList = new ArrayList<>();

    public List<? extends ReturnType> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<? extends ReturnType> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
