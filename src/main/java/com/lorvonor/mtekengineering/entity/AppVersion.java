/*
 * Holds a single integer version code with its getter and setter; the value is 0 until set.
 */
package com.lorvonor.mtekengineering.entity;

public class AppVersion
{
    private int version_code;

    public int getVersion_code()
    {
        return version_code;
    }

    public void setVersion_code(int version_code)
    {
        this.version_code = version_code;
    }
}
