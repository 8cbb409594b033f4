package com.Lanvotor.Model;

/**
 * Carries one notification: its id, subject, message, creation date text and a NameA string. It
 * also has int fields for employee, customer and company ids and three int fields named like flags
 * (IsPublicUser, IsSpecialist, IsOwnerCompany). The object is built empty or in one constructor
 * call and then read back through getters. Nothing here interprets the flag values, or checks that
 * the ids refer to existing records.
 */
public class Notify {

    private int NotificationID;

    /**
     * Stored as an int rather than a boolean, like IsSpecialist and IsOwnerCompany, so any int is
     * accepted and the meaning of particular values is left to the code that reads them.
     */
    private int IsPublicUser;

    private int IsSpecialist;

    private int EmployeeID;

    private int CustomerID;

    private int IsOwnerCompany;

    private int CompanyID;

    private String NotificationSubject;

    private String NotificationMessage;

    /**
     * Kept as text exactly as given; nothing here parses it, checks its format or applies a time
     * zone.
     */
    private String CreationDate;

    private String NameA;

    /**
     * Leaves the ints at 0 and the strings at null until setters fill them.
     */
    public Notify() {
    }

    /**
     * The parameters follow field order: seven ints, then four strings. A positional mix-up among
     * the ints or among the strings still compiles, so each argument must match the field at the
     * same position.
     */
    public Notify(int notificationID,
                  int isPublicUser,
                  int isSpecialist,
                  int employeeID,
                  int customerID,
                  int isOwnerCompany,
                  int companyID,
                  String notificationSubject,
                  String notificationMessage,
                  String creationDate,
                  String nameA
    ) {
        NotificationID = notificationID;
        IsPublicUser = isPublicUser;
        IsSpecialist = isSpecialist;
        EmployeeID = employeeID;
        CustomerID = customerID;
        IsOwnerCompany = isOwnerCompany;
        CompanyID = companyID;
        NotificationSubject = notificationSubject;
        NotificationMessage = notificationMessage;
        CreationDate = creationDate;
        NameA = nameA;
    }

    public int getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(int notificationID) {
        NotificationID = notificationID;
    }

    public int getIsPublicUser() {
        return IsPublicUser;
    }

    public void setIsPublicUser(int isPublicUser) {
        IsPublicUser = isPublicUser;
    }

    public int getIsSpecialist() {
        return IsSpecialist;
    }

    public void setIsSpecialist(int isSpecialist) {
        IsSpecialist = isSpecialist;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public int getIsOwnerCompany() {
        return IsOwnerCompany;
    }

    public void setIsOwnerCompany(int isOwnerCompany) {
        IsOwnerCompany = isOwnerCompany;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public String getNotificationSubject() {
        return NotificationSubject;
    }

    public void setNotificationSubject(String notificationSubject) {
        NotificationSubject = notificationSubject;
    }

    public String getNotificationMessage() {
        return NotificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        NotificationMessage = notificationMessage;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public String getNameA() {
        return NameA;
    }

    public void setNameA(String nameA) {
        NameA = nameA;
    }
}
