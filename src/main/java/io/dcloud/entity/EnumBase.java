/*
 * Contract for enums that expose an integer value and a display name.
 */
package io.dcloud.entity;

public interface EnumBase {

    public Integer getValue();
    public String getName();


}
