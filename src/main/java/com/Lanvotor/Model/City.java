/*
 * Holds one city record as plain data: three int identifiers, a code and two name strings, all set
 * together by the constructor and then read or replaced one field at a time. Nothing here checks
 * the values or links a City to other objects; DistrictID and CountryID are only numbers.
 */
package com.Lanvotor.Model;

public class City {

    private int Id;

    private int DistrictID;

    private int CountryID;

    private String NameA;


    private String Code;

    private String NameE;

    /**
     * Every field comes from an argument, so a City is never partly filled; the code argument sits
     * between the two name arguments.
     */
    public City(int id, int districtID, int countryID, String NameA, String code, String NameE) {
        Id = id;
        DistrictID = districtID;
        CountryID = countryID;
        this.NameA = NameA;
        Code = code;
        this.NameE = NameE;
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

    public String getNameE() {
        return NameE;
    }

    public void setNameE(String nameE) {
        NameE = nameE;
    }

    public int getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(int districtID) {
        DistrictID = districtID;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        CountryID = countryID;
    }
}
