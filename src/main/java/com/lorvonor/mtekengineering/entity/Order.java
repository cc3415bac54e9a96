/*
 * Describes one product order: the requester's id, name and mobile, the seller, the product's id,
 * name and code, and a quantity. Apart from the quantity, these fields line up with the extras
 * sendDistributorOrder puts on its intent.
 */
package com.lorvonor.mtekengineering.entity;

public class Order
{
    private long requesterId;
    private String requesterName;
    private String requesterMobile;
    /**
     * A long id; sendDistributorOrder uses 0 when the company is the seller.
     */
    private long sellerId;
    private long productId;
    private String productName;
    /**
     * Name and code are stored as copied text beside productId, not looked up from it.
     */
    private String productCode;
    /**
     * An int with no bounds check, so zero or negative quantities are stored as given.
     */
    private int qty;

    public long getRequesterId()
    {
        return requesterId;
    }

    public void setRequesterId(long requesterId)
    {
        this.requesterId = requesterId;
    }

    public String getRequesterName()
    {
        return requesterName;
    }

    public void setRequesterName(String requesterName)
    {
        this.requesterName = requesterName;
    }

    public String getRequesterMobile()
    {
        return requesterMobile;
    }

    public void setRequesterMobile(String requesterMobile)
    {
        this.requesterMobile = requesterMobile;
    }

    public long getSellerId()
    {
        return sellerId;
    }

    public void setSellerId(long sellerId)
    {
        this.sellerId = sellerId;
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

    public int getQty()
    {
        return qty;
    }

    public void setQty(int qty)
    {
        this.qty = qty;
    }
}
