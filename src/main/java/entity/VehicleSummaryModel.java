/*
 * Pairs a text string with an int logo value; until they are set, txtContent is null and imgLogo
 * is 0.
 */
package entity;

public class VehicleSummaryModel {
    String txtContent;
    int imgLogo;

    public int getImgLogo() {
        return imgLogo;
    }

    public void setImgLogo(int imgLogo) {
        this.imgLogo = imgLogo;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
}
