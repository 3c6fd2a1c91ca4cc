/*
 * Plain bean of four strings that pairs a catalogNumber with a competitor's name, catalog number
 * and company code. It has no ORMLite annotations, so unlike the other model classes it has no
 * table mapping of its own, and every field stays null until it is set.
 */
package com.torlelio.twistlockselector.model;

public class Competitor {
    private String catalogNumber;
    private String competitorName;
    private String competitorCatalogNumber;
    private String companyCode;

    public String getCatalogNumber() {
        return catalogNumber;
    }

    public void setCatalogNumber(String catalogNumber) {
        this.catalogNumber = catalogNumber;
    }

    public String getCompetitorName() {
        return competitorName;
    }

    public void setCompetitorName(String competitorName) {
        this.competitorName = competitorName;
    }

    public String getCompetitorCatalogNumber() {
        return competitorCatalogNumber;
    }

    public void setCompetitorCatalogNumber(String competitorCatalogNumber) {
        this.competitorCatalogNumber = competitorCatalogNumber;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
