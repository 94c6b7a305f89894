package com.ellarel.rapidwright.edif;

/**
 * The value of an EDIF property: (string "v"), (integer n) or (boolean (true|false)). The value is
 * kept as its text.
 */
public record EDIFPropertyValue(Type type, String value) {
    public enum Type {
        STRING, INTEGER, BOOLEAN
    }
}
