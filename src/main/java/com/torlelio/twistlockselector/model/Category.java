/*
 * ORMLite entity for the Category table. The annotated fields map to columns, and values arrive
 * through setters. Only the id, the name and the flag can be read back.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pole/wire, volts or ampere value. Its id is assigned by the caller; PoleWire, Volts, Ampere and
 * the NemaProduct number columns point to it.
 */
@DatabaseTable(tableName = "Category")
public class Category {

    /**
     * Primary key supplied by the caller, not generated; a second create with the same id fails
     * instead of adding a row.
     */
    @DatabaseField(id = true, columnName = "category_id")
    private int categoryId;

    @DatabaseField(columnName = "category_name")
    private String categoryName;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "level")
    private int level;

    @DatabaseField(columnName = "flag", dataType = DataType.BOOLEAN)
    private boolean flag;

    /**
     * Kept as text, so comparisons are string comparisons; these match time order only while every
     * value has the same fixed-width layout.
     */
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
