/*
 * Holds the Product list that ProductsGridFragment deserializes from JSON; a null or empty list
 * shows a message there.
 */
package com.lorvonor.mtekengineering.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductList
{
    private List<Product> returnTypeList = new ArrayList<>();

    public List<Product> getReturnTypeList()
    {
        return returnTypeList;
    }

    public void setReturnTypeList(List<Product> returnTypeList)
    {
        this.returnTypeList = returnTypeList;
    }

}
