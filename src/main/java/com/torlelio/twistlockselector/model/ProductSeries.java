/*
 * Maps a ProductSeries row with ORMLite: a caller-assigned id plus name, type and image strings, a
 * boolean flag and a modified-date string. It holds no foreign fields; ComponentProduct and
 * ProductSeriesLink refer to it through product_series_id, and their reads load it with extra
 * queries.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ProductSeries")
public class ProductSeries {
    /**
     * Because this is id = true, set the key yourself before create, since the database does not
     * assign it.
     */
    @DatabaseField(id = true, columnName = "product_series_id")
    private int productSeriesId;

    @DatabaseField(columnName = "product_series_name")
    private String productSeriesName;

    /**
     * The column product_series_type backs the field seriesType, so column-based queries must use
     * the longer name.
     */
    @DatabaseField(columnName = "product_series_type")
    private String seriesType;

    @DatabaseField(columnName = "image_name")
    private String imageName;

    /**
     * BOOLEAN column, so an unset flag is written as false.
     */
    @DatabaseField(columnName = "flag",dataType=DataType.BOOLEAN)
    private boolean flag;
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getProductSeriesId() {
        return productSeriesId;
    }

    public void setProductSeriesId(int productSeriesId) {
        this.productSeriesId = productSeriesId;
    }

    public String getProductSeriesName() {
        return productSeriesName;
    }

    public void setProductSeriesName(String productSeriesName) {
        this.productSeriesName = productSeriesName;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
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
