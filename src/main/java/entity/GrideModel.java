package entity;

/**
 * One cell of a screen's shortcut grid: an icon and its label.
 */
public class GrideModel {
    /**
     * The icon is an int that is 0 until set. The text stays null until setText is called.
     */
    int img;
    String text;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
