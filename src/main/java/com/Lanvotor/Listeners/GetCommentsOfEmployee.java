/*
 * Loads one specialist's reviews from the EmployeeRate endpoint into the comments tab.
 */
package com.Lanvotor.Listeners;

public class GetCommentsOfEmployee extends CommentsOfProfile {

    public GetCommentsOfEmployee(int employeeId) {
        super("EmployeeRate/GetByEmployee/" + employeeId);
    }
}
