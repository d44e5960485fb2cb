/*
 * Holds one entry's name, integer amount and validity text, and offers getters only, with no
 * setters or constructor.
 */
package com.privania.seafood.bean;

public class Compoun {

    private String name;
    private int amount;
    private String validity;

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }
}
