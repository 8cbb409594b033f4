/*
 * Loads one specialist's linked services through ServicesOfOwner, with the third flag false.
 */
package com.Lanvotor.Listeners;

public class GetServicesOfEmployee extends ServicesOfOwner {

    public GetServicesOfEmployee(int employeeId, boolean isUpdate) {
        super("EmployeeService/GetByEmployee/" + employeeId, isUpdate, false);
    }
}
