/*
 * Holds one salon's listing data as a Sugar ORM record: extending SugarRecord lets instances be
 * saved and loaded, with each field stored as a column. Values arrive through the long constructor
 * or the setters and are read back through matching getters. Apart from the constructor widening
 * the rate to float, no method checks or transforms a value. The image data sits in twenty
 * separate string fields rather than a collection, so code that walks the images must call each
 * getter in turn. Location is held as four integer IDs alongside a free-text address and a
 * location string.
 */
package com.Lanvotor.Model;

import com.orm.SugarRecord;

public class Salon extends SugarRecord {

    /**
     * Salon key supplied by the caller, a plain int kept apart from the record id that SugarRecord
     * manages; it defaults to 0 until set.
     */
    private int Id_Salon;
    /**
     * Rating stored as float; the long constructor can only put whole numbers here, so a
     * fractional rate such as 4.5 comes in through setCompanyRate.
     */
    private float CompanyRate;
    /**
     * Country, city, district and street are separate integer IDs; any left unset reads back as 0,
     * the same value as an ID of 0.
     */
    private int CountryID;
    private int CityID;
    private int DistrictID;
    private int StreetID;
    private int UserInfoID;
    private String NameA;
    private String CompanyDescriptionA;
    private String CompanyShortDescriptionA;
    private int CompanyLikeCount;
    private int RankID;
    private String CompanyAddressA;
    private String CompanyLocation;
    private String CompanyLogo;
    private String CompanyPhoneNo;
    /**
     * Images 1 and 2 are filled by the long constructor; images 3 through 20 start null and change
     * only through their own setters.
     */
    private String CompanyImage1;
    private String CompanyImage2;
    private String CompanyImage3;
    private String CompanyImage4;
    private String CompanyImage5;
    private String CompanyImage6;
    private String CompanyImage7;
    private String CompanyImage8;
    private String CompanyImage9;
    private String CompanyImage10;
    private String CompanyImage11;
    private String CompanyImage12;
    private String CompanyImage13;
    private String CompanyImage14;
    private String CompanyImage15;
    private String CompanyImage16;
    private String CompanyImage17;
    private String CompanyImage18;
    private String CompanyImage19;
    private String CompanyImage20;

    private String CompanyMobile;
    private String CompanyCategoryImage;
    /**
     * Defaults to false; the long constructor never assigns it, so only setFav changes it.
     */
    private boolean isFav;


    /**
     * Set by the last line of the long constructor, even though its parameter sits tenth in that
     * constructor's list.
     */
    private int CompanyCategoryID;

    public int getCompanyCategoryID() {
        return CompanyCategoryID;
    }

    public void setCompanyCategoryID(int companyCategoryID) {
        CompanyCategoryID = companyCategoryID;
    }



    /**
     * Reads the same field as getShortDescriptionA, so the two getter and setter pairs are
     * interchangeable.
     */
    public String getCompanyShortDescriptionA() {
        return CompanyShortDescriptionA;
    }

    public void setCompanyShortDescriptionA(String companyShortDescriptionA) {
        CompanyShortDescriptionA = companyShortDescriptionA;
    }




    public String getCompanyCategoryImage() {
        return CompanyCategoryImage;
    }

    public void setCompanyCategoryImage(String companyCategoryImage) {
        CompanyCategoryImage = companyCategoryImage;
    }

    /**
     * Each image getter returns the stored string as is, or null if it was never set; nothing here
     * checks its form.
     */
    public String getCompanyImage3() {
        return CompanyImage3;
    }

    public void setCompanyImage3(String companyImage3) {
        CompanyImage3 = companyImage3;
    }

    public String getCompanyImage4() {
        return CompanyImage4;
    }

    public void setCompanyImage4(String companyImage4) {
        CompanyImage4 = companyImage4;
    }

    public String getCompanyImage5() {
        return CompanyImage5;
    }

    public void setCompanyImage5(String companyImage5) {
        CompanyImage5 = companyImage5;
    }

    public String getCompanyImage6() {
        return CompanyImage6;
    }

    public void setCompanyImage6(String companyImage6) {
        CompanyImage6 = companyImage6;
    }

    public String getCompanyImage7() {
        return CompanyImage7;
    }

    public void setCompanyImage7(String companyImage7) {
        CompanyImage7 = companyImage7;
    }

    public String getCompanyImage8() {
        return CompanyImage8;
    }

    public void setCompanyImage8(String companyImage8) {
        CompanyImage8 = companyImage8;
    }

    public String getCompanyImage9() {
        return CompanyImage9;
    }

    public void setCompanyImage9(String companyImage9) {
        CompanyImage9 = companyImage9;
    }

    public String getCompanyImage10() {
        return CompanyImage10;
    }

    public void setCompanyImage10(String companyImage10) {
        CompanyImage10 = companyImage10;
    }

    public String getCompanyImage11() {
        return CompanyImage11;
    }

    public void setCompanyImage11(String companyImage11) {
        CompanyImage11 = companyImage11;
    }

    public String getCompanyImage12() {
        return CompanyImage12;
    }

    public void setCompanyImage12(String companyImage12) {
        CompanyImage12 = companyImage12;
    }

    public String getCompanyImage13() {
        return CompanyImage13;
    }

    public void setCompanyImage13(String companyImage13) {
        CompanyImage13 = companyImage13;
    }

    public String getCompanyImage14() {
        return CompanyImage14;
    }

    public void setCompanyImage14(String companyImage14) {
        CompanyImage14 = companyImage14;
    }

    public String getCompanyImage15() {
        return CompanyImage15;
    }

    public void setCompanyImage15(String companyImage15) {
        CompanyImage15 = companyImage15;
    }

    public String getCompanyImage16() {
        return CompanyImage16;
    }

    public void setCompanyImage16(String companyImage16) {
        CompanyImage16 = companyImage16;
    }

    public String getCompanyImage17() {
        return CompanyImage17;
    }

    public void setCompanyImage17(String companyImage17) {
        CompanyImage17 = companyImage17;
    }

    public String getCompanyImage18() {
        return CompanyImage18;
    }

    public void setCompanyImage18(String companyImage18) {
        CompanyImage18 = companyImage18;
    }

    public String getCompanyImage19() {
        return CompanyImage19;
    }

    public void setCompanyImage19(String companyImage19) {
        CompanyImage19 = companyImage19;
    }

    public String getCompanyImage20() {
        return CompanyImage20;
    }

    public void setCompanyImage20(String companyImage20) {
        CompanyImage20 = companyImage20;
    }

    /**
     * Leaves every field at its default (0, 0.0f, false or null); Sugar ORM builds instances
     * through a no-argument constructor when loading stored rows.
     */
    public Salon() {
    }

    public int getRankID() {
        return RankID;
    }

    public void setRankID(int rankID) {
        RankID = rankID;
    }



    /**
     * Argument order differs from field order: CompanyLikeCount, RankID and CompanyCategoryID come
     * before nameA, so a caller passing values by position must follow this parameter list and not
     * the field list.
     */
    public Salon(int id, int companyRate, int countryID, int cityID, int districtID, int streetID,
                 int userInfoID, int CompanyLikeCount, int RankID, int CompanyCategoryID, String nameA,
                 String companyDescriptionA, String CompanyShortDescriptionA,
                 String companyAddressA, String companyLocation, String companyLogo, String companyPhoneNo,
                 String companyImage1, String companyImage2, String companyMobile ,String CompanyCategoryImage) {
        Id_Salon = id;
        // The int rate widens to float, so 4 becomes 4.0f.
        CompanyRate = companyRate;
        CountryID = countryID;
        CityID = cityID;
        DistrictID = districtID;
        StreetID = streetID;
        UserInfoID = userInfoID;
        NameA = nameA;
        CompanyDescriptionA = companyDescriptionA;
        // Parameters spelled exactly like their fields shadow them, so this. is needed; without it
        // the value would be assigned back to the parameter and the field would keep its default.
        this.CompanyShortDescriptionA = CompanyShortDescriptionA;
        this.CompanyLikeCount = CompanyLikeCount;
        this.RankID = RankID;
        CompanyAddressA = companyAddressA;
        CompanyLocation = companyLocation;
        CompanyLogo = companyLogo;
        CompanyPhoneNo = companyPhoneNo;
        CompanyImage1 = companyImage1;
        CompanyImage2 = companyImage2;
        CompanyMobile = companyMobile;
        this.CompanyCategoryImage = CompanyCategoryImage;
        this.CompanyCategoryID = CompanyCategoryID;
    }

    /**
     * Takes a float, unlike the constructor's int, so this is the only way to store a fractional
     * rate.
     */
    public void setCompanyRate(float companyRate) {
        CompanyRate = companyRate;
    }

    public float getCompanyRate() {
        return CompanyRate;
    }

    public int getCompanyLikeCount() {
        return CompanyLikeCount;
    }

    public void setCompanyLikeCount(int companyLikeCount) {
        CompanyLikeCount = companyLikeCount;
    }

    public String getNameA() {
        return NameA;
    }

    public void setNameA(String nameA) {
        NameA = nameA;
    }

    public String getCompanyDescriptionA() {
        return CompanyDescriptionA;
    }

    public void setCompanyDescriptionA(String companyDescriptionA) {
        CompanyDescriptionA = companyDescriptionA;
    }

    /**
     * Alias of getCompanyShortDescriptionA, reading the same field.
     */
    public String getShortDescriptionA() {
        return CompanyShortDescriptionA;
    }

    /**
     * Alias of setCompanyShortDescriptionA; a value set through either setter is seen by both
     * getters.
     */
    public void setShortDescriptionA(String shortDescriptionA) {
        CompanyShortDescriptionA = shortDescriptionA;
    }

    public String getCompanyAddressA() {
        return CompanyAddressA;
    }

    public void setCompanyAddressA(String companyAddressA) {
        CompanyAddressA = companyAddressA;
    }

    public String getCompanyLocation() {
        return CompanyLocation;
    }

    public void setCompanyLocation(String companyLocation) {
        CompanyLocation = companyLocation;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        CompanyLogo = companyLogo;
    }

    public String getCompanyPhoneNo() {
        return CompanyPhoneNo;
    }

    public void setCompanyPhoneNo(String companyPhoneNo) {
        CompanyPhoneNo = companyPhoneNo;
    }

    public String getCompanyImage1() {
        return CompanyImage1;
    }

    public void setCompanyImage1(String companyImage1) {
        CompanyImage1 = companyImage1;
    }

    public String getCompanyImage2() {
        return CompanyImage2;
    }

    public void setCompanyImage2(String companyImage2) {
        CompanyImage2 = companyImage2;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        CountryID = countryID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(int districtID) {
        DistrictID = districtID;
    }

    public int getStreetID() {
        return StreetID;
    }

    public void setStreetID(int streetID) {
        StreetID = streetID;
    }

    public String getCompanyMobile() {
        return CompanyMobile;
    }

    public void setCompanyMobile(String companyMobile) {
        CompanyMobile = companyMobile;
    }

    /**
     * Returns the caller-supplied salon key, not the SugarRecord id.
     */
    public int getId_Salon() {
        return Id_Salon;
    }

    public void setId_Salon(int id_Salon) {
        Id_Salon = id_Salon;
    }

    public int getUserInfoID() {
        return UserInfoID;
    }

    public void setUserInfoID(int userInfoID) {
        UserInfoID = userInfoID;
    }


}
