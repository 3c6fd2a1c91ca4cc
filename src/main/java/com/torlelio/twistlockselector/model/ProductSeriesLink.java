/*
 * Maps a ProductSeriesLink row with ORMLite, pairing one ProductSeries with a product id under a
 * caller-assigned key, plus a boolean flag and a modified-date string. The series side is a
 * foreign field that a DAO read loads automatically, while the product side stays a bare int.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ProductSeriesLink")
public class ProductSeriesLink {
    /**
     * Must be set before create, because it is not generated.
     */
    @DatabaseField(id = true, columnName = "product_series_link_id")
    private int productSeriesLinkId;

    @DatabaseField(foreign = true, canBeNull = false, columnName = "product_series_id", foreignAutoCreate = true, foreignAutoRefresh = true)
    private ProductSeries productSeries;

    /**
     * A plain int rather than a foreign NemaProduct, so the row stores only the id and finding the
     * product needs a separate lookup by product_id.
     */
    @DatabaseField(columnName = "product_id")
    private int productId;

    @DatabaseField(columnName = "flag",dataType=DataType.BOOLEAN)
    private boolean flag;
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getProductSeriesLinkId() {
        return productSeriesLinkId;
    }

    public void setProductSeriesLinkId(int productSeriesLinkId) {
        this.productSeriesLinkId = productSeriesLinkId;
    }

    public ProductSeries getProductSeries() {
        return productSeries;
    }

    public void setProductSeries(ProductSeries productSeries) {
        this.productSeries = productSeries;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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
}
