/*
 * Holds a subcategory's ID and name together with a C_ID string, each behind a getter and setter
 * with no checks.
 */
package entity;

public class SubcategoryItem {

    /**
     * Like CategoryItem's C_ID this is a String, so matching the two needs equals rather than ==,
     * which compares references.
     */
    String C_ID;
    String SubCatID;
    String SubCatName;

    public String getSubCatName() {
        return SubCatName;
    }

    public void setSubCatName(String subCatName) {
        this.SubCatName = subCatName;
    }

    public String getSubCatID() {
        return SubCatID;
    }

    public void setSubCatID(String subCatID) {
        this.SubCatID = subCatID;
    }

    public String getC_ID() {
        return C_ID;
    }

    public void setC_ID(String c_ID) {
        this.C_ID = c_ID;
    }
}
