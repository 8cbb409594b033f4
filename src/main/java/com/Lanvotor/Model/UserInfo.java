/*
 * Holds one user's account data: identity fields, credentials, contact details, five role flags
 * and a result message, all set and read through bean-style accessors. No constructor is declared,
 * so instances come from the default one with every flag false, every string null and Id at 0
 * until a setter runs.
 */
package com.Lanvotor.Model;

public class UserInfo {
    private int Id;
    private String NameA;
    private String Code;
    private String UserInfoPassword;
    private String UserInfoEmail;
    private String UserFaceBookID;
    /**
     * The five flags are independent booleans; nothing here keeps them exclusive, so a user can
     * read as both admin and specialist at once.
     */
    private boolean IsAdmin;
    private boolean IsSpecialist;
    private boolean IsPublicUser;
    private boolean IsOwnerCompany;
    private boolean IsConfirmed;
    /**
     * These three IDs are Strings while Id is an int, so an unset one reads back as null rather
     * than 0.
     */
    private String EmployeeID;
    private String CustomerID;
    private String CompanyID;
    private String UserInfoMobile;
    /**
     * Free-text message carried alongside the user fields; it stays null unless setResultMessage
     * runs.
     */
    private String ResultMessage;

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public String getUserInfoMobile() {
        return UserInfoMobile;
    }

    public void setUserInfoMobile(String userInfoMobile) {
        UserInfoMobile = userInfoMobile;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNameA() {
        return NameA;
    }

    public void setNameA(String nameA) {
        NameA = nameA;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getUserInfoPassword() {
        return UserInfoPassword;
    }

    public void setUserInfoPassword(String userInfoPassword) {
        UserInfoPassword = userInfoPassword;
    }

    public String getUserInfoEmail() {
        return UserInfoEmail;
    }

    public void setUserInfoEmail(String userInfoEmail) {
        UserInfoEmail = userInfoEmail;
    }

    public String getUserFaceBookID() {
        return UserFaceBookID;
    }

    public void setUserFaceBookID(String userFaceBookID) {
        UserFaceBookID = userFaceBookID;
    }

    /**
     * Boolean getters use isX names over fields that already start with Is, so isAdmin returns
     * IsAdmin and setAdmin writes it.
     */
    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public boolean isSpecialist() {
        return IsSpecialist;
    }

    public void setSpecialist(boolean specialist) {
        IsSpecialist = specialist;
    }

    public boolean isPublicUser() {
        return IsPublicUser;
    }

    public void setPublicUser(boolean publicUser) {
        IsPublicUser = publicUser;
    }

    public boolean isOwnerCompany() {
        return IsOwnerCompany;
    }

    public void setOwnerCompany(boolean ownerCompany) {
        IsOwnerCompany = ownerCompany;
    }

    /**
     * Returns IsConfirmed as stored, which is false until setConfirmed(true) runs.
     */
    public boolean isConfirmed() {
        return IsConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        IsConfirmed = confirmed;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }
}
