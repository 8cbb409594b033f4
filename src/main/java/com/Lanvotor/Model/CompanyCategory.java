/*
 * Describes one company category by an int id, an image string and two name strings. It is built
 * either empty or in one constructor call, and then read or changed through plain getters and
 * setters with no checks.
 */
package com.Lanvotor.Model;

public class CompanyCategory {
    private int CompanyCategoryID;

    private String CompanyCategoryImage;

    private String CompanyCategoryNameA;

    private String CompanyCategoryNameE;

    /**
     * All fields start at 0 or null, so the setters must run before the object carries any data.
     */
    public CompanyCategory() {
    }

    /**
     * The parameter order differs from the field order: the image comes last here although it is
     * declared second, so positional callers must pass both names before the image.
     */
    public CompanyCategory(int companyCategoryID, String companyCategoryNameA, String companyCategoryNameE, String companyCategoryImage) {
        CompanyCategoryID = companyCategoryID;
        CompanyCategoryImage = companyCategoryImage;
        CompanyCategoryNameA = companyCategoryNameA;
        CompanyCategoryNameE = companyCategoryNameE;
    }

    public int getCompanyCategoryID() {
        return CompanyCategoryID;
    }

    public void setCompanyCategoryID(int companyCategoryID) {
        CompanyCategoryID = companyCategoryID;
    }

    public String getCompanyCategoryNameA() {
        return CompanyCategoryNameA;
    }

    public void setCompanyCategoryNameA(String companyCategoryNameA) {
        CompanyCategoryNameA = companyCategoryNameA;
    }

    public String getCompanyCategoryNameE() {
        return CompanyCategoryNameE;
    }

    public void setCompanyCategoryNameE(String companyCategoryNameE) {
        CompanyCategoryNameE = companyCategoryNameE;
    }

    public String getCompanyCategoryImage() {
        return CompanyCategoryImage;
    }

    public void setCompanyCategoryImage(String companyCategoryImage) {
        CompanyCategoryImage = companyCategoryImage;
    }
}
