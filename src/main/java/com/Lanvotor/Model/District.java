/*
 * Holds one district record: an id, a StreetID kept only as a number, a code and two names. The
 * single constructor sets every field in declaration order, and the setters replace the fields one
 * at a time without checks.
 */
package com.Lanvotor.Model;

public class District {

    private int Id;

    private int StreetID;

    private String NameA;


    private String Code;

    private String NameE;

    public District(int id, int streetID, String nameA, String code, String nameE) {
        Id = id;
        StreetID = streetID;
        NameA = nameA;
        Code = code;
        NameE = nameE;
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

    public int getStreetID() {
        return StreetID;
    }

    public void setStreetID(int streetID) {
        StreetID = streetID;
    }
}
