/*
 * Loads one salon's reviews from the CompanyRate endpoint into the comments tab.
 */
package com.Lanvotor.Listeners;

public class GetCommentsOfSalon extends CommentsOfProfile {

    public GetCommentsOfSalon(int companyId) {
        super("CompanyRate/GetByCompany/" + companyId);
    }
}
