// Stands in for the bindroid library (com.bindroid), which is not served on Maven Central.
package com.bindroid;

/** ONE_WAY: the target follows the source. TWO_WAY: changes of the target are also written back to the source. */
public enum BindingMode {
    ONE_WAY,
    TWO_WAY
}
