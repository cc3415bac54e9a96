/*
 * Holds a list of ContactUs objects, starting as an empty ArrayList, which callers read or replace
 * as a whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class ContactUsList
{
    private List<ContactUs> returnTypeList = new ArrayList<>();

    public List<ContactUs> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<ContactUs> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
