/*
 * Holds one news item as title, body and published date, all strings that stay null until set.
 */
package com.lorvonor.mtekengineering.entity;

public class News
{
    private String newsTitle;
    private String newsBody;
    /**
     * Kept as text rather than a date type; nothing in this class parses it.
     */
    private String publishedDate;

    public String getNewsTitle()
    {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle)
    {
        this.newsTitle = newsTitle;
    }

    public String getNewsBody()
    {
        return newsBody;
    }

    public void setNewsBody(String newsBody)
    {
        this.newsBody = newsBody;
    }

    public String getPublishedDate()
    {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate)
    {
        this.publishedDate = publishedDate;
    }
}
