/*
 * Holds a list of ProductEnquiry objects, starting as an empty ArrayList, which callers read or
 * replace as a whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductEnquiryList
{
    private List<ProductEnquiry> returnTypeList = new ArrayList<>();

    public List<ProductEnquiry> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<ProductEnquiry> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
