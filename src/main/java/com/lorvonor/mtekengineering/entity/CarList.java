/*
 * Holds a list of Car objects, starting as an empty ArrayList, which callers read or replace as a
 * whole.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class CarList
{
    private List<Car> returnTypeList = new ArrayList<>();

    public List<Car> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<Car> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
