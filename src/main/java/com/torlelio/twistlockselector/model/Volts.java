/*
 * Maps a Volts row with ORMLite: a database-generated id and not-null links to one PoleWire and
 * one Category. A DAO read loads both, and the PoleWire refresh in turn loads that row's own
 * Category, so one read runs several queries; Ampere rows point here through volt_id.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Volts")
public class Volts {
    @DatabaseField(generatedId = true, columnName = "volt_id")
    private int voltId;

    @DatabaseField(foreign = true, canBeNull = false, columnName = "pole_wire_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private PoleWire poleWire;


    @DatabaseField(foreign = true, canBeNull = false, columnName = "category_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private Category category;

    public int getVoltId() {
        return voltId;
    }

    public void setVoltId(int voltId) {
        this.voltId = voltId;
    }

    public PoleWire getPoleWire() {
        return poleWire;
    }

    public void setPoleWire(PoleWire poleWire) {
        this.poleWire = poleWire;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
