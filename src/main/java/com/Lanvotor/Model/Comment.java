/*
 * Carries one comment entry: an id, company and employee comment texts, two int results, and a
 * user name and image string. Instances are built empty or from the four-argument constructor and
 * then completed through setters; nothing here validates the fields or relates them to each other.
 */
package com.Lanvotor.Model;

public class Comment {

    private int Id;

    private String CompanyRateComments;

    private String UserName;

    private String UserImage;

    private String EmployeeRateComments;

    private int CompanyRateResult;

    private int EmployeeRateResult;


    /**
     * Leaves every int field at 0 and every string at null until setters fill them.
     */
    public Comment() {

    }

    /**
     * Sets only the id, the company comment text, the user name and the image.
     * EmployeeRateComments stays null and both result fields stay 0, so callers that need them
     * must call the setters afterwards.
     */
    public Comment(int id, String companyRateComments, String UserName, String userImage) {
        Id = id;
        CompanyRateComments = companyRateComments;
        this.UserName = UserName;
        UserImage = userImage;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCompanyRateComments() {
        return CompanyRateComments;
    }

    public void setCompanyRateComments(String companyRateComments) {
        CompanyRateComments = companyRateComments;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    public String getEmployeeRateComments() {
        return EmployeeRateComments;
    }

    public void setEmployeeRateComments(String employeeRateComments) {
        EmployeeRateComments = employeeRateComments;
    }

    public int getCompanyRateResult() {
        return CompanyRateResult;
    }

    public void setCompanyRateResult(int companyRateResult) {
        CompanyRateResult = companyRateResult;
    }

    public int getEmployeeRateResult() {
        return EmployeeRateResult;
    }

    public void setEmployeeRateResult(int employeeRateResult) {
        EmployeeRateResult = employeeRateResult;
    }
}
