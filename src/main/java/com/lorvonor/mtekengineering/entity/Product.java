/*
 * Describes one product: a long id, name, code, description, picture reference and a video link,
 * each with a plain getter and setter.
 */
package com.lorvonor.mtekengineering.entity;

public class Product
{
    /**
     * ProductListActivity forwards this id, along with the name and code, when a distributor
     * places an order.
     */
    private long productId;
    private String productName;
    private String productCode;
    private String productDescription;
    /**
     * A plain string; nothing in this class fetches it or checks it.
     */
    private String productPic;
    /**
     * Stored as a string with no URL check.
     */
    private String productYoutubeURL;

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

    public String getProductDescription()
    {
        return productDescription;
    }

    public void setProductDescription(String productDescription)
    {
        this.productDescription = productDescription;
    }

    public String getProductPic()
    {
        return productPic;
    }

    public void setProductPic(String productPic)
    {
        this.productPic = productPic;
    }

    public String getProductYoutubeURL()
    {
        return productYoutubeURL;
    }

    public void setProductYoutubeURL(String productYoutubeURL)
    {
        this.productYoutubeURL = productYoutubeURL;
    }
}
