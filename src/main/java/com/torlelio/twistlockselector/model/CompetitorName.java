/*
 * Bean carrying a single name string, with nothing but a getter and a setter.
 */
package com.torlelio.twistlockselector.model;

/**
 * One competitor name from the vendor API; not mapped to a table.
 */
public class CompetitorName {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
