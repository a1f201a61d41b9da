/*
 * Holds a category's ID, logo and name as plain strings, each behind a getter and setter with no
 * checks, so null or empty values pass through unchanged.
 */
package entity;

public class CategoryItem {
    String C_ID;
    String C_Logo;
    String C_Name;

    public String getC_Name() {
        return C_Name;
    }

    public void setC_Name(String c_Name) {
        this.C_Name = c_Name;
    }

    public String getC_Logo() {
        return C_Logo;
    }

    public void setC_Logo(String c_Logo) {
        this.C_Logo = c_Logo;
    }

    public String getC_ID() {
        return C_ID;
    }

    public void setC_ID(String c_ID) {
        this.C_ID = c_ID;
    }
}
