/*
 * ORMLite entity for the Component table. Annotated fields map to columns, values are set through
 * setters, and only the id, name and flag have getters.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A component kind (plug, connector, receptacle...). Its id is assigned by the caller;
 * ComponentProduct points to it through component_id.
 */
@DatabaseTable(tableName = "Component")
public class Component {

    /**
     * Caller-chosen primary key with no generation; creating a second row with an existing id
     * fails.
     */
    @DatabaseField(id = true, columnName = "component_id")
    private int componentId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "flag", dataType = DataType.BOOLEAN)
    private boolean flag;

    /**
     * Text column, so its ordering and comparison are by string.
     */
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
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
