/*
 * Carries one service offered by a company, with the service's own IDs, its names and the category
 * it falls under. It is a plain holder, filled by the eight-argument constructor or the setters
 * and read back through the getters, and unlike Salon it does not extend SugarRecord.
 */
package com.Lanvotor.Model;

public class Service {
    /**
     * Id and ServiceID are two separate ints; the constructor takes them as its first and second
     * arguments, so passing them in the wrong order stores each in the other's field.
     */
    private int Id;
    private int  ServiceID;
    private String CompanyName;
    private String ServiceName;
    private String NameA;
    private int ServiceCategoryID;
    private String ServiceCategoryNameA;
    private String ServiceCategoryNameE;

    public Service() {
    }

    public Service(int id, int serviceID, String companyName, String serviceName, String nameA, int ServiceCategoryID, String ServiceCategoryNameA, String ServiceCategoryNameE) {
        Id = id;
        ServiceID = serviceID;
        CompanyName = companyName;
        ServiceName = serviceName;
        NameA = nameA;
        // The category parameters share their fields' names and shadow them, so this. is needed
        // for each value to reach its field.
        this.ServiceCategoryID=ServiceCategoryID;
        this.ServiceCategoryNameA=ServiceCategoryNameA;
        this.ServiceCategoryNameE=ServiceCategoryNameE;
    }

    public int getServiceCategoryID() {
        return ServiceCategoryID;
    }

    public void setServiceCategoryID(int serviceCategoryID) {
        ServiceCategoryID = serviceCategoryID;
    }

    public String getServiceCategoryNameA() {
        return ServiceCategoryNameA;
    }

    public void setServiceCategoryNameA(String serviceCategoryNameA) {
        ServiceCategoryNameA = serviceCategoryNameA;
    }

    public String getServiceCategoryNameE() {
        return ServiceCategoryNameE;
    }

    public void setServiceCategoryNameE(String serviceCategoryNameE) {
        ServiceCategoryNameE = serviceCategoryNameE;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public int getServiceID() {
        return ServiceID;
    }

    public void setServiceID(int serviceID) {
        ServiceID = serviceID;
    }

    public String getNameA() {
        return NameA;
    }

    public void setNameA(String nameA) {
        NameA = nameA;
    }
}
