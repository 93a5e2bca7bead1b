/*
 * Holds one category for the category list: id, name, color, image, an active flag and a
 * remaining-batsman count, each behind a getter and setter.
 */
package com.bean;

public class CategoryBeanResponce {
    /**
     * The id is kept as a String here, while QuestionsListResponce holds its category id as an
     * int.
     */
    private String CategoryId;
    private String CategoryName;
    /**
     * GameNameAdapter hands this value to Color.parseColor, so it must be a color string that
     * method accepts.
     */
    private String CategoryColor;
    private String CategoryImage;
    private boolean Isactive;
    int BatsmanRemaining;

    public int getBatsmanRemaining() {
        return BatsmanRemaining;
    }

    public void setBatsmanRemaining(int batsmanRemaining) {
        BatsmanRemaining = batsmanRemaining;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryColor() {
        return CategoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        CategoryColor = categoryColor;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public boolean isIsactive() {
        return Isactive;
    }

    public void setIsactive(boolean isactive) {
        Isactive = isactive;
    }
}
