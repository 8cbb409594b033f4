package com.Lanvotor.Model;

/**
 * Holds one promotion offer as plain data. It covers pricing (current and old price as doubles
 * plus a boxed Discount) and up to five image strings. It also holds a deadline as text and as the
 * int PromotionDeadlineDay, a service count, category and rank ids, and company fields such as
 * names, logo, phone and location. The fields are independent: nothing here derives the discount
 * from the prices or PromotionDeadlineDay from PromotionDeadline. Objects come from the empty
 * constructor or the long constructor, and setters fill the rest.
 */
public class Promotion {

    private int Id;

    private int ServiceCount;

    /**
     * Neither constructor sets this, so it stays 0 until setPromotionDeadlineDay is called.
     */
    private int PromotionDeadlineDay;

    private int CompanyID;

    /**
     * This and PromotionOldPrice are doubles, so amounts such as 0.1 are not stored exactly, and
     * sums or differences of prices can show small rounding errors.
     */
    private double PromotionPrice;

    private double PromotionOldPrice;

    private String CompanyNameA;

    private String CompanyNameE;

    private String DescriptionA;

    private String DescriptionE;

    private String PromotionImage;

    private String PromotionImage2;

    private String PromotionImage3;

    private String PromotionImage4;

    private String PromotionImage5;

    private String PromotionDeadline;

    private String Code;

    /**
     * Neither constructor sets this, so it stays null until setCompanyPhoneNo is called.
     */
    private String CompanyPhoneNo;

    private int RankID;

    private int ServiceCategoryID;

    /**
     * Neither constructor sets this, so it stays null until setCompanyLocation is called.
     */
    private String CompanyLocation;


    private String NameA;

    private String NameE;

    private String CompanyLogo;

    /**
     * A boxed Integer, unlike the other numeric fields, so it can hold null (for example after the
     * empty constructor). Code that unboxes getDiscount() into an int throws a
     * NullPointerException in that case.
     */
    private Integer Discount;

    public Integer getDiscount() {
        return Discount;
    }

    public void setDiscount(Integer discount) {
        Discount = discount;
    }

    public int getServiceCategoryID() {
        return ServiceCategoryID;
    }

    public void setServiceCategoryID(int serviceCategoryID) {
        ServiceCategoryID = serviceCategoryID;
    }

    /**
     * Leaves every field at its default: 0, 0.0 or null, with Discount null.
     */
    public Promotion() {
    }

    /**
     * Sets everything except PromotionDeadlineDay, CompanyPhoneNo and CompanyLocation, which keep
     * their defaults. Callers must follow the exact positional order: five ints (RankID and
     * ServiceCategoryID come right after companyID), two doubles, fourteen strings, then the
     * Integer discount. Among the images, the second image argument is stored as PromotionImage3
     * and the third as PromotionImage2.
     */
    public Promotion(int id, int serviceCount, int companyID, int RankID, int ServiceCategoryID, double promotionPrice, double promotionOldPrice, String companyNameA, String companyNameE, String descriptionA, String descriptionE, String promotionImage, String promotionImage3, String promotionImage2, String promotionImage4, String promotionImage5, String promotionDeadline, String code, String nameA, String nameE, String CompanyLogo, Integer Discount) {
        Id = id;
        ServiceCount = serviceCount;
        CompanyID = companyID;
        PromotionPrice = promotionPrice;
        PromotionOldPrice = promotionOldPrice;
        CompanyNameA = companyNameA;
        CompanyNameE = companyNameE;
        DescriptionA = descriptionA;
        DescriptionE = descriptionE;
        PromotionImage = promotionImage;
        PromotionImage2 = promotionImage2;
        PromotionImage3 = promotionImage3;
        PromotionImage4 = promotionImage4;
        PromotionImage5 = promotionImage5;
        PromotionDeadline = promotionDeadline;
        Code = code;
        this.RankID = RankID;
        this.ServiceCategoryID = ServiceCategoryID;
        NameA = nameA;
        NameE = nameE;
        this.CompanyLogo = CompanyLogo;
        this.Discount = Discount;
    }

    public int getRankID() {
        return RankID;
    }

    public void setRankID(int rankID) {
        RankID = rankID;
    }

    public String getPromotionImage2() {
        return PromotionImage2;
    }

    public void setPromotionImage2(String promotionImage2) {
        PromotionImage2 = promotionImage2;
    }

    public String getPromotionImage3() {
        return PromotionImage3;
    }

    public void setPromotionImage3(String promotionImage3) {
        PromotionImage3 = promotionImage3;
    }

    public String getPromotionImage4() {
        return PromotionImage4;
    }

    public void setPromotionImage4(String promotionImage4) {
        PromotionImage4 = promotionImage4;
    }

    public String getPromotionImage5() {
        return PromotionImage5;
    }

    public void setPromotionImage5(String promotionImage5) {
        PromotionImage5 = promotionImage5;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        ServiceCount = serviceCount;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public double getPromotionPrice() {
        return PromotionPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        PromotionPrice = promotionPrice;
    }

    public String getCompanyNameA() {
        return CompanyNameA;
    }

    public void setCompanyNameA(String companyNameA) {
        CompanyNameA = companyNameA;
    }

    public String getCompanyNameE() {
        return CompanyNameE;
    }

    public void setCompanyNameE(String companyNameE) {
        CompanyNameE = companyNameE;
    }

    public String getDescriptionA() {
        return DescriptionA;
    }

    public void setDescriptionA(String descriptionA) {
        DescriptionA = descriptionA;
    }

    public String getDescriptionE() {
        return DescriptionE;
    }

    public void setDescriptionE(String descriptionE) {
        DescriptionE = descriptionE;
    }

    public String getPromotionImage() {
        return PromotionImage;
    }

    public void setPromotionImage(String promotionImage) {
        PromotionImage = promotionImage;
    }

    public String getPromotionDeadline() {
        return PromotionDeadline;
    }

    public void setPromotionDeadline(String promotionDeadline) {
        PromotionDeadline = promotionDeadline;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getNameA() {
        return NameA;
    }

    public void setNameA(String nameA) {
        NameA = nameA;
    }

    public String getNameE() {
        return NameE;
    }

    public void setNameE(String nameE) {
        NameE = nameE;
    }

    public double getPromotionOldPrice() {
        return PromotionOldPrice;
    }

    public void setPromotionOldPrice(double promotionOldPrice) {
        PromotionOldPrice = promotionOldPrice;
    }

    public int getPromotionDeadlineDay() {
        return PromotionDeadlineDay;
    }

    public void setPromotionDeadlineDay(int promotionDeadlineDay) {
        PromotionDeadlineDay = promotionDeadlineDay;
    }

    public String getCompanyPhoneNo() {
        return CompanyPhoneNo;
    }

    public void setCompanyPhoneNo(String companyPhoneNo) {
        CompanyPhoneNo = companyPhoneNo;
    }

    public String getCompanyLocation() {
        return CompanyLocation;
    }

    public void setCompanyLocation(String companyLocation) {
        CompanyLocation = companyLocation;
    }
}
