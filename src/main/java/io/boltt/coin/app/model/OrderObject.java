/*
 * Plain Serializable holder of one shop order, with a getter and setter for each field. It carries
 * the product, the prices, the shipping address and the contact details, all as strings. The
 * shipping dialog sets the fields, and the object travels as an intent extra. Because it is
 * serialized, any new field must be serializable too. Values are not validated or parsed, so
 * amount and buy_price keep whatever text was set.
 */
package io.boltt.coin.app.model;

import java.io.Serializable;

/**
 * A shop order as the shipping dialog fills it, handed to the purchase screen as the "order" extra.
 */
public class OrderObject implements Serializable {

    /**
     * Every field starts null and stays null until its setter is called. No serialVersionUID is
     * declared, so the JVM computes one from the class's shape, and changing the fields changes
     * it.
     */
    private String product_id, amount, name, addressline1, state, city, pincode, landmark, mobilenumber, size, email, prod_name, buy_price;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProd_name() {
        return prod_name;
    }

    public void setProd_name(String prod_name) {
        this.prod_name = prod_name;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }
}
