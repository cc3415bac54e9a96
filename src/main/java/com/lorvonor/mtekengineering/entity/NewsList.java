/*
 * Holds a list of News objects, starting as an empty ArrayList, which callers read or replace as a
 * whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class NewsList
{
    private List<News> returnTypeList = new ArrayList<>();

    public List<News> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<News> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
