/*
 * Models one employee entry that combines the employee's own fields with company details (name,
 * phone, location), a service name and five social link strings. It extends Sugar ORM's
 * SugarRecord, so instances inherit that library's persistence methods and its own record id,
 * which is separate from Id_Employee. Objects are made either empty or through the long
 * constructor and then adjusted with setters. Nothing here checks the values or resolves CompanyID
 * or RankID to other objects.
 */
package com.Lanvotor.Model;

import com.orm.SugarRecord;

public class Employee extends SugarRecord {
    /**
     * Neither constructor sets this, so it stays 0 until setUserInfoID is called.
     */
    private int UserInfoID;

    /**
     * Plain data field holding the employee identifier; it is not the id that SugarRecord manages.
     */
    private int Id_Employee;

    private int CompanyID;

    private int EmployeeRate;

    private int EmployeeTypeID;

    private String NameA;

    /**
     * Neither constructor sets this flag, so every new Employee starts with false; it is read
     * through isFav() and written through setFav().
     */
    private boolean isFav;

    private int RankID;

    private String CompanyPhoneNo;

    private String EmployeeImage1;

    private String CompanyNameA;

    private String EmployeeDescriptionA;

    private String CompanyLocation;

    private String FacebookAddress;

    private String InstagramAddress;

    private String SnapchatAddress;

    private String YoutubeAddress;

    private String TwitterAddress;

    private String ServiceNameA;


    /**
     * Sugar ORM creates instances through a no-argument constructor; this one leaves all fields at
     * 0, false or null.
     */
    public Employee() {
    }

    /**
     * Fills every field except UserInfoID and isFav. The argument order does not follow the field
     * order: RankID comes right after employeeTypeID and before nameA, and CompanyPhoneNo sits
     * between companyNameA and employeeDescriptionA. Positional callers must match this exact
     * sequence of five ints followed by twelve strings, because a swapped string argument still
     * compiles.
     */
    public Employee(int id_Employee, int companyID, int employeeRate, int employeeTypeID, int RankID, String nameA, String employeeImage1, String companyNameA, String CompanyPhoneNo, String employeeDescriptionA, String companyLocation, String facebookAddress, String instagramAddress, String snapchatAddress, String youtubeAddress, String twitterAddress, String serviceNameA) {
        Id_Employee = id_Employee;
        CompanyID = companyID;
        EmployeeRate = employeeRate;
        EmployeeTypeID = employeeTypeID;
        NameA = nameA;
        this.RankID = RankID;
        this.CompanyPhoneNo = CompanyPhoneNo;
        EmployeeImage1 = employeeImage1;
        CompanyNameA = companyNameA;
        EmployeeDescriptionA = employeeDescriptionA;
        CompanyLocation = companyLocation;
        FacebookAddress = facebookAddress;
        InstagramAddress = instagramAddress;
        SnapchatAddress = snapchatAddress;
        YoutubeAddress = youtubeAddress;
        TwitterAddress = twitterAddress;
        ServiceNameA = serviceNameA;
    }

    public String getCompanyPhoneNo() {
        return CompanyPhoneNo;
    }

    public void setCompanyPhoneNo(String companyPhoneNo) {
        CompanyPhoneNo = companyPhoneNo;
    }

    public int getRankID() {
        return RankID;
    }

    public void setRankID(int rankID) {
        RankID = rankID;
    }

    /**
     * Named after the boolean field and paired with setFav rather than setIsFav, so code that
     * derives accessor names from the field must allow for both forms.
     */
    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public int getEmployeeRate() {
        return EmployeeRate;
    }

    public void setEmployeeRate(int employeeRate) {
        EmployeeRate = employeeRate;
    }

    public int getEmployeeTypeID() {
        return EmployeeTypeID;
    }

    public void setEmployeeTypeID(int employeeTypeID) {
        EmployeeTypeID = employeeTypeID;
    }

    public String getNameA() {
        return NameA;
    }

    public void setNameA(String nameA) {
        NameA = nameA;
    }

    public String getEmployeeImage1() {
        return EmployeeImage1;
    }

    public void setEmployeeImage1(String employeeImage1) {
        EmployeeImage1 = employeeImage1;
    }

    public String getCompanyNameA() {
        return CompanyNameA;
    }

    public void setCompanyNameA(String companyNameA) {
        CompanyNameA = companyNameA;
    }

    public String getFacebookAddress() {
        return FacebookAddress;
    }

    public void setFacebookAddress(String facebookAddress) {
        FacebookAddress = facebookAddress;
    }

    public String getInstagramAddress() {
        return InstagramAddress;
    }

    public void setInstagramAddress(String instagramAddress) {
        InstagramAddress = instagramAddress;
    }

    public String getSnapchatAddress() {
        return SnapchatAddress;
    }

    public void setSnapchatAddress(String snapchatAddress) {
        SnapchatAddress = snapchatAddress;
    }

    public String getYoutubeAddress() {
        return YoutubeAddress;
    }

    public void setYoutubeAddress(String youtubeAddress) {
        YoutubeAddress = youtubeAddress;
    }

    public String getTwitterAddress() {
        return TwitterAddress;
    }

    public void setTwitterAddress(String twitterAddress) {
        TwitterAddress = twitterAddress;
    }

    public String getServiceNameA() {
        return ServiceNameA;
    }

    public void setServiceNameA(String serviceNameA) {
        ServiceNameA = serviceNameA;
    }

    public int getId_Employee() {
        return Id_Employee;
    }

    public void setId_Employee(int id_Employee) {
        Id_Employee = id_Employee;
    }

    public String getEmployeeDescriptionA() {
        return EmployeeDescriptionA;
    }

    public void setEmployeeDescriptionA(String employeeDescriptionA) {
        EmployeeDescriptionA = employeeDescriptionA;
    }

    public int getUserInfoID() {
        return UserInfoID;
    }

    public void setUserInfoID(int userInfoID) {
        UserInfoID = userInfoID;
    }

    public String getCompanyLocation() {
        return CompanyLocation;
    }

    public void setCompanyLocation(String companyLocation) {
        CompanyLocation = companyLocation;
    }
}
