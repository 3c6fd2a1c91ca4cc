/*
 * Maps a PoleWire row with ORMLite: a database-generated id and a not-null link to one Category,
 * which a DAO read loads with an extra query. Volts rows reference this table through
 * pole_wire_id.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PoleWire")
public class PoleWire {

    @DatabaseField(generatedId = true,columnName = "pole_wire_id")
    private int poleWireId;
    @DatabaseField(foreign = true, canBeNull = false, columnName = "category_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private Category category;

    public int getPoleWireId() {
        return poleWireId;
    }

    public void setPoleWireId(int poleWireId) {
        this.poleWireId = poleWireId;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
