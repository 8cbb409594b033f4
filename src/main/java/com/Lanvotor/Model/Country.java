/*
 * Holds one country record as an int id, a code and two name strings, all supplied at once by the
 * single constructor. There is no empty constructor, so each Country starts fully populated and
 * changes only through its setters.
 */
package com.Lanvotor.Model;

public class Country {

    private int Id;

    private String NameA;

    private String Code;

    private String NameE;

    public Country(int id, String nameA, String code, String nameE) {
        Id = id;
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
}
