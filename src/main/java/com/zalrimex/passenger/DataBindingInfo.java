/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zalrimex.passenger;

public class DataBindingInfo {
}
