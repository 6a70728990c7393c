/*
 * Holds child and contact details that Gson maps to and from the keys child_name, user_name,
 * gender, book_type, email, phone, schild, sgender and address. Every field is a String with a
 * getter and setter that only read or write it, so no format or presence is checked here.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyDiary.bookyboo;

import com.google.gson.annotations.SerializedName;

public class BookybooChildDetails {

    /**
     * With Gson's default settings, any of these String fields left null is dropped from the
     * written JSON instead of being sent as null.
     */
    @SerializedName("child_name")
    String child_name;

    @SerializedName("user_name")
    String user_name;

    @SerializedName("gender")
    String gender;

    @SerializedName("book_type")
    String book_type;

    @SerializedName("email")
    String email;

    /**
     * Kept as plain text, so leading zeros or a plus sign pass through unchanged.
     */
    @SerializedName("phone")
    String phone;

    /**
     * schild and sgender are keys separate from child_name and gender, held in their own fields
     * and never filled from them in this class.
     */
    @SerializedName("schild")
    String schild;

    @SerializedName("sgender")
    String sgender;

    @SerializedName("address")
    String address;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchild() {
        return schild;
    }

    public void setSchild(String schild) {
        this.schild = schild;
    }

    public String getSgender() {
        return sgender;
    }

    public void setSgender(String sgender) {
        this.sgender = sgender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
