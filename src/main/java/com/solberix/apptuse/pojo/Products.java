/*
 * Plain mutable holder for one product as a list shows it. Every field but the score is a String,
 * stored exactly as set with no parsing and no null mapping. Prices, quantity and the variant and
 * option counts therefore stay text, and a caller must parse them before doing any arithmetic or
 * comparison. The score is an int that reads 0 until setConfidenceNumber is called. No method
 * checks the fields or links them to each other.
 */
package com.solberix.apptuse.pojo;

/**
 * One product cell of a product list, with its search score.
 */
public class Products {

    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The three prices are separate strings. Nothing here picks which one applies or compares
     * them, so that choice belongs to the code that reads them.
     */
    private String productPrice;
    private String productSpecialPrice;
    private String productBestPrice;
    private String productImage;
    private String productQuantity;
    private String productCode;
    /**
     * callflag and hasVariant are kept as strings, not booleans; their meaning comes only from the
     * values the caller stores.
     */
    private String callflag;
    private String hasVariant;
    private String optionCount;
    private String variantCount;
    /**
     * Search score as an int; a product that was never scored reads 0, the same as one scored 0.
     */
    private int confidenceNumber;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductSpecialPrice() {
        return productSpecialPrice;
    }

    public void setProductSpecialPrice(String productSpecialPrice) {
        this.productSpecialPrice = productSpecialPrice;
    }

    public String getProductBestPrice() {
        return productBestPrice;
    }

    public void setProductBestPrice(String productBestPrice) {
        this.productBestPrice = productBestPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCallflag() {
        return callflag;
    }

    public void setCallflag(String callflag) {
        this.callflag = callflag;
    }

    public String getHasVariant() {
        return hasVariant;
    }

    public void setHasVariant(String hasVariant) {
        this.hasVariant = hasVariant;
    }

    public String getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(String optionCount) {
        this.optionCount = optionCount;
    }

    public String getVariantCount() {
        return variantCount;
    }

    public void setVariantCount(String variantCount) {
        this.variantCount = variantCount;
    }

    public int getConfidenceNumber() {
        return confidenceNumber;
    }

    public void setConfidenceNumber(int confidenceNumber) {
        this.confidenceNumber = confidenceNumber;
    }
}
