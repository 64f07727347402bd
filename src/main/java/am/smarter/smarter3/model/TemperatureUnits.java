/*
 * Lists the two temperature units offered, Celsius and Fahrenheit.
 */
package am.smarter.smarter3.model;

public enum  TemperatureUnits {
    Celsius,
    Fahrenheit
}
