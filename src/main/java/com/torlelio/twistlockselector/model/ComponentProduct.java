/*
 * Maps a ComponentProduct row with ORMLite: a caller-assigned id, not-null links to a Component, a
 * ProductSeries and a NemaProduct, plus part number, name, image and data sheet strings, a boolean
 * flag and a modified-date string. Reading a row through a DAO loads the three linked objects with
 * extra queries, and toString exposes only the part number.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ComponentProduct")
public class ComponentProduct {
    /**
     * Because this is id = true and not generatedId, the caller must set the key before create,
     * and reusing a key clashes with the primary key instead of producing a new one.
     */
    @DatabaseField(id = true, columnName = "component_product_id")
    private int componentProductId;

    @DatabaseField(foreign = true, canBeNull = false, columnName = "component_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private Component component;

    @DatabaseField(foreign = true, canBeNull = false, columnName = "product_series_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private ProductSeries productSeries;

    /**
     * The field is named nemaProduct but its column is product_id, so queries built from column
     * names must use product_id.
     */
    @DatabaseField(foreign = true, canBeNull = false, columnName = "product_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private NemaProduct nemaProduct;

    @DatabaseField(columnName = "component_part_no")
    private String componentPartNo;

    @DatabaseField(columnName = "component_product_name")
    private String componentProductName;

    @DatabaseField(columnName = "component_product_display_name")
    private String componentProductDisplayName;

    @DatabaseField(columnName = "image_name")
    private String imageName;

    @DatabaseField(columnName = "data_sheet")
    private String dataSheet;

    /**
     * Stored with ORMLite's BOOLEAN type, so a flag that was never set persists as false.
     */
    @DatabaseField(columnName = "flag",dataType=DataType.BOOLEAN)
    private boolean flag;
    /**
     * Kept as raw text, and nothing here parses or validates it as a date.
     */
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getComponentProductId() {
        return componentProductId;
    }

    public void setComponentProductId(int componentProductId) {
        this.componentProductId = componentProductId;
    }

    public Component getComponent() {
        return component;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    public ProductSeries getProductSeries() {
        return productSeries;
    }

    public void setProductSeries(ProductSeries productSeries) {
        this.productSeries = productSeries;
    }

    public String getComponentPartNo() {
        return componentPartNo;
    }

    public void setComponentPartNo(String componentPartNo) {
        this.componentPartNo = componentPartNo;
    }

    public String getComponentProductName() {
        return componentProductName;
    }

    public void setComponentProductName(String componentProductName) {
        this.componentProductName = componentProductName;
    }

    public String getComponentProductDisplayName() {
        return componentProductDisplayName;
    }

    public void setComponentProductDisplayName(String componentProductDisplayName) {
        this.componentProductDisplayName = componentProductDisplayName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getDataSheet() {
        return dataSheet;
    }

    public void setDataSheet(String dataSheet) {
        this.dataSheet = dataSheet;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public NemaProduct getNemaProduct() {
        return nemaProduct;
    }

    public void setNemaProduct(NemaProduct nemaProduct) {
        this.nemaProduct = nemaProduct;
    }

    /**
     * Returns only the part number, so a list that renders items with toString shows part numbers.
     * It returns null when componentPartNo is unset, and string concatenation then prints null.
     */
    @Override
    public String toString() {
        return componentPartNo;
    }
}
