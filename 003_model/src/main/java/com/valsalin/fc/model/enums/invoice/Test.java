/*
 * Holds only an empty main, so running it does nothing.
 */
package com.valsalin.fc.model.enums.invoice;

public class Test {


    public static void main(String[] args) {
    }

}
