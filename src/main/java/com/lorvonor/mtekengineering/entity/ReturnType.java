/*
 * Marker interface with no members; ReturnList bounds its element type by it.
 */
package com.lorvonor.mtekengineering.entity;

public interface ReturnType
{
    ;
}
