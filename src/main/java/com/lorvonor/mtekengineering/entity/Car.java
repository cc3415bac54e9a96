/*
 * Holds a car's id and name, each with a getter and setter; the id is 0 and the name null until
 * set.
 */
package com.lorvonor.mtekengineering.entity;

public class Car
{
    private int carId;
    private String carName;

    public int getCarId()
    {
        return carId;
    }

    public void setCarId(int carId)
    {
        this.carId = carId;
    }

    public String getCarName()
    {
        return carName;
    }

    public void setCarName(String carName)
    {
        this.carName = carName;
    }
}
