/*
 * Maps a NemaProduct row with ORMLite: a caller-assigned product id, a reference number, three
 * integer ratings, name, image and part-number strings, a boolean flag and a modified-date string.
 * It has no foreign fields, so loading it takes one query, and other model classes point at it
 * through their product_id columns.
 */
package com.torlelio.twistlockselector.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NemaProduct")
public class NemaProduct {
    /**
     * Caller-assigned key that the database does not generate; Ampere and ComponentProduct store
     * this value in their product_id columns.
     */
    @DatabaseField(id = true, columnName = "product_id")
    private int productId;

    /**
     * The column nema_reference_no backs nemaRefNo, so raw queries must use the column name.
     */
    @DatabaseField(columnName = "nema_reference_no")
    private String nemaRefNo;

    /**
     * Primitive int columns, so a field that was never set is stored as 0.
     */
    @DatabaseField(columnName = "ampere")
    private int ampere;

    @DatabaseField(columnName = "current_ac")
    private int currentAC;

    @DatabaseField(columnName = "pole_wire")
    private int poleWire;

    /**
     * The column product_name, not nema_product_name, backs this field.
     */
    @DatabaseField(columnName = "product_name")
    private String nemaProductName;

    @DatabaseField(columnName = "image_name")
    private String imageName;

    @DatabaseField(columnName = "nema_product_pn")
    private String nemaProductPN;

    /**
     * An unset flag persists as false through the BOOLEAN data type.
     */
    @DatabaseField(columnName = "flag",dataType=DataType.BOOLEAN)
    private boolean flag;
    @DatabaseField(columnName = "modified_date")
    private String modifiedDate;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getNemaRefNo() {
        return nemaRefNo;
    }

    public void setNemaRefNo(String nemaRefNo) {
        this.nemaRefNo = nemaRefNo;
    }

    public int getAmpere() {
        return ampere;
    }

    public void setAmpere(int ampere) {
        this.ampere = ampere;
    }

    public int getCurrentAC() {
        return currentAC;
    }

    public void setCurrentAC(int currentAC) {
        this.currentAC = currentAC;
    }

    public int getPoleWire() {
        return poleWire;
    }

    public void setPoleWire(int poleWire) {
        this.poleWire = poleWire;
    }

    public String getNemaProductName() {
        return nemaProductName;
    }

    public void setNemaProductName(String nemaProductName) {
        this.nemaProductName = nemaProductName;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getNemaProductPN() {
        return nemaProductPN;
    }

    public void setNemaProductPN(String nemaProductPN) {
        this.nemaProductPN = nemaProductPN;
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
