/*
 * Loads one salon's linked services through ServicesOfOwner, with the third flag false.
 */
package com.Lanvotor.Listeners;

public class GetServicesOfSalon extends ServicesOfOwner {

    public GetServicesOfSalon(int companyId, boolean isUpdate) {
        super("CompanyService/GetByCompany/" + companyId, isUpdate, false);
    }
}
