/*
 * Describes one customer enquiry to a retailer about a product: retailer and product ids, product
 * name and code, the customer's name, mobile and address, and a message.
 */
package com.lorvonor.mtekengineering.entity;

public class ProductEnquiry
{
    /**
     * A long, the same type ShowNearbyRetailers puts under RETAILER_ID for the tapped row.
     */
    private long retailerId;
    /**
     * Product id, name and code sit side by side, so a name or code can be carried without a
     * lookup.
     */
    private long productId;
    private String productName;
    private String productCode;
    private String customerName;
    private String customerMobile;
    private String customerAddress;
    /**
     * Free text; this class applies no length limit and no empty check.
     */
    private String message;

    public long getRetailerId()
    {
        return retailerId;
    }

    public void setRetailerId(long retailerId)
    {
        this.retailerId = retailerId;
    }

    public long getProductId()
    {
        return productId;
    }

    public void setProductId(long productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getProductCode()
    {
        return productCode;
    }

    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    public void setCustomerName(String customerName)
    {
        this.customerName = customerName;
    }

    public String getCustomerMobile()
    {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile)
    {
        this.customerMobile = customerMobile;
    }

    public String getCustomerAddress()
    {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress)
    {
        this.customerAddress = customerAddress;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
