/*
 * Maps rows of the DataBaseVersion table, each pairing a table name with a modified-date string
 * under a database-generated serial number.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "DataBaseVersion")
public class DataBaseVersion {
    /**
     * Leave it at 0 when creating, because ORMLite sets it from the generated key after the
     * insert.
     */
    @DatabaseField(generatedId = true, columnName = "sl_no")
    private int slNo;
    @DatabaseField(columnName = "table_name")
    private String tableName;
    /**
     * Plain text with no date parsing.
     */
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getSlNo() {
        return slNo;
    }

    public void setSlNo(int slNo) {
        this.slNo = slNo;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
