/*
 * Stand-in for HoloGraphLibrary's Bar, which no registry serves: one bar of a BarGraph, with the
 * members the app calls and those BarGraph draws from.
 */
package com.echo.holographlibrary;

public class Bar {

    int color;
    String name = "";
    float value, goalValue;
    String valueString = "", valuePrefix = "", valueSuffix = "";

    public void setColor(int color) { this.color = color; }

    public void setName(String name) { this.name = name; }

    public float getValue() { return value; }

    public void setValue(float value) { this.value = value; }

    public String getValueString() { return valueString; }

    public void setValueString(String valueString) { this.valueString = valueString; }

    public void setGoalValue(float goalValue) { this.goalValue = goalValue; }

    public void setValuePrefix(String valuePrefix) { this.valuePrefix = valuePrefix; }

    public void setValueSuffix(String valueSuffix) { this.valueSuffix = valueSuffix; }
}
