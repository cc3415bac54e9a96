/*
 * Wraps a CurrentIP array that starts with one slot, which holds null until set.
 */
package com.lorvonor.mtekengineering.entity;

public class CurrentIPArray
{
    CurrentIP[] currentIPS = new CurrentIP[1];

    public CurrentIP[] getCurrentIPS()
    {
        return currentIPS;
    }

    public void setCurrentIPS(CurrentIP[] currentIPS)
    {
        this.currentIPS = currentIPS;
    }
}
