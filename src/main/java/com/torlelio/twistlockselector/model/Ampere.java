/*
 * Maps an Ampere table row with ORMLite, linking it by id to one Volts, one Category and one
 * NemaProduct row, all marked not null. Reading a row through a DAO also loads the three linked
 * objects with extra queries.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Ampere")
public class Ampere {
    /**
     * Database-generated key that ORMLite fills in on create.
     */
    @DatabaseField(generatedId = true, columnName = "ampere_id")
    private int ampereId;

    /**
     * Refreshing the Volts also refreshes its own PoleWire and Category links, so each Ampere read
     * fans out into several queries.
     */
    @DatabaseField(foreign = true, canBeNull = false, columnName = "volt_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private Volts volts;

    @DatabaseField(foreign = true, canBeNull = false, columnName = "category_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private Category category;

    @DatabaseField(foreign = true, canBeNull = false, columnName = "product_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private NemaProduct product;


    public int getAmpereId() {
        return ampereId;
    }

    public void setAmpereId(int ampereId) {
        this.ampereId = ampereId;
    }

    public Volts getVolts() {
        return volts;
    }

    public void setVolts(Volts volts) {
        this.volts = volts;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public NemaProduct getProduct() {
        return product;
    }

    public void setProduct(NemaProduct product) {
        this.product = product;
    }
}
