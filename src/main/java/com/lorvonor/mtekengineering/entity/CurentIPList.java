/*
 * Holds a list of CurrentIP entries that GetCurrentIP fills from JSON; only the first entry is
 * read there.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class CurentIPList
{
    private List<CurrentIP> returnTypeList = new ArrayList<>();

    public List<CurrentIP> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<CurrentIP> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }
}
