/*
 * A plain serializable holder with one private field and one accessor pair per value.
 * Network.parseJSONForLicenseRecDetail fills it from server or stored JSON, and MainListAdapter
 * reads its shop name, address and id. Text fields start null, and the sixteen check flags are
 * Boolean objects that also start null. A record built by hand rather than parsed can therefore
 * return null from any getter except the photo ones, and unboxing an unset flag into a boolean
 * throws NullPointerException. No serialVersionUID is declared, so the computed one changes
 * whenever fields change.
 */
package com.VALLETIA.cbsl.Model;

import java.io.Serializable;

/**
 * One saloon's registration and inspection. It travels between screens as the ARG_RECORD extra.
 * The photos start as "", so a record without them can still be shown.
 */
public class SaloonRecord implements Serializable {

    /**
     * The parser sets these through explicit setters keyed by Constants.Params, so within that
     * parser the field names play no part in which JSON key fills which value.
     */
    private String Registration_ID;
    private String ShopName;
    private String Shop_Address;
    private String Owner_Name;
    private String Owner_P_Address;
    private String Owner_CNIC;
    private String Owner_Ph1;
    /**
     * The parser does not set UserID, so it stays null unless setUserID is called; the class has
     * no getter for it.
     */
    private String UserID;

    /**
     * Boolean objects give three states: null before anything is set, then true or false. Parsed
     * records always get true or false, because optBoolean never returns null.
     */
    private Boolean Neat_Cleanliness;
    private Boolean New_Blades;
    private Boolean Instruments;
    private Boolean Chlorine_Bleach;
    private Boolean Strelizer_UV_Light;
    private Boolean Shop_Branding;
    private Boolean Sharp_Container;
    private Boolean Running_Water;
    private Boolean Soap_Hand_Sanitizer;
    private Boolean Screening;
    private Boolean Vaccination;
    private Boolean IEC_Material;
    private Boolean Blades_Being_Used;
    private Boolean UV_Light;
    private Boolean License;
    private Boolean Vaccination_Card;

    /**
     * Only setters replace these values; the parser sets them with optString, which yields ""
     * again when a key is missing.
     */
    private String Image_Inspection_Officer = "";
    private String Image_Outlet = "";
    private String Image_Disposable = "";
    private String Other_Image_1 = "";
    private String Other_Image_2 = "";

    /**
     * The value MainListAdapter shows in each row's third text view; the cache table keys its rows
     * by the same JSON key.
     */
    public String getRegistration_ID() {
        return Registration_ID;
    }

    public void setRegistration_ID(String Registration_ID) {
        this.Registration_ID = Registration_ID;
    }

    /**
     * Shown in each list row's first text view.
     */
    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String ShopName) {
        this.ShopName = ShopName;
    }

    public String getShop_Address() {
        return Shop_Address;
    }

    public void setShop_Address(String Shop_Address) {
        this.Shop_Address = Shop_Address;
    }

    public String getOwner_Name() {
        return Owner_Name;
    }

    public void setOwner_Name(String Owner_Name) {
        this.Owner_Name = Owner_Name;
    }

    /**
     * Filled from the owner_address key, not from a key spelled like this field.
     */
    public String getOwner_P_Address() {
        return Owner_P_Address;
    }

    public void setOwner_P_Address(String Owner_P_Address) {
        this.Owner_P_Address = Owner_P_Address;
    }

    public String getOwner_CNIC() {
        return Owner_CNIC;
    }

    public void setOwner_CNIC(String Owner_CNIC) {
        this.Owner_CNIC = Owner_CNIC;
    }

    public String getOwner_Ph1() {
        return Owner_Ph1;
    }

    public void setOwner_Ph1(String Owner_Ph1) {
        this.Owner_Ph1 = Owner_Ph1;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public Boolean getNeat_Cleanliness() {
        return Neat_Cleanliness;
    }

    /**
     * The parameter is a Boolean, so passing null returns the flag to the unset state that
     * unboxing code cannot handle.
     */
    public void setNeat_Cleanliness(Boolean Neat_Cleanliness) {
        this.Neat_Cleanliness = Neat_Cleanliness;
    }

    public Boolean getNew_Blades() {
        return New_Blades;
    }

    public void setNew_Blades(Boolean New_Blades) {
        this.New_Blades = New_Blades;
    }

    public Boolean getInstruments() {
        return Instruments;
    }

    public void setInstruments(Boolean Instruments) {
        this.Instruments = Instruments;
    }

    public Boolean getChlorine_Bleach() {
        return Chlorine_Bleach;
    }

    public void setChlorine_Bleach(Boolean Chlorine_Bleach) {
        this.Chlorine_Bleach = Chlorine_Bleach;
    }

    public Boolean getStrelizer_UV_Light() {
        return Strelizer_UV_Light;
    }

    public void setStrelizer_UV_Light(Boolean Strelizer_UV_Light) {
        this.Strelizer_UV_Light = Strelizer_UV_Light;
    }

    public Boolean getShop_Branding() {
        return Shop_Branding;
    }

    public void setShop_Branding(Boolean Shop_Branding) {
        this.Shop_Branding = Shop_Branding;
    }

    public Boolean getSharp_Container() {
        return Sharp_Container;
    }

    public void setSharp_Container(Boolean Sharp_Container) {
        this.Sharp_Container = Sharp_Container;
    }

    public Boolean getRunning_Water() {
        return Running_Water;
    }

    public void setRunning_Water(Boolean Running_Water) {
        this.Running_Water = Running_Water;
    }

    public Boolean getSoap_Hand_Sanitizer() {
        return Soap_Hand_Sanitizer;
    }

    public void setSoap_Hand_Sanitizer(Boolean Soap_Hand_Sanitizer) {
        this.Soap_Hand_Sanitizer = Soap_Hand_Sanitizer;
    }

    public Boolean getScreening() {
        return Screening;
    }

    public void setScreening(Boolean Screening) {
        this.Screening = Screening;
    }

    public Boolean getVaccination() {
        return Vaccination;
    }

    public void setVaccination(Boolean Vaccination) {
        this.Vaccination = Vaccination;
    }

    public Boolean getIEC_Material() {
        return IEC_Material;
    }

    public void setIEC_Material(Boolean IEC_Material) {
        this.IEC_Material = IEC_Material;
    }

    public Boolean getBlades_Being_Used() {
        return Blades_Being_Used;
    }

    public void setBlades_Being_Used(Boolean Blades_Being_Used) {
        this.Blades_Being_Used = Blades_Being_Used;
    }

    public Boolean getUV_Light() {
        return UV_Light;
    }

    public void setUV_Light(Boolean UV_Light) {
        this.UV_Light = UV_Light;
    }

    public Boolean getLicense() {
        return License;
    }

    public void setLicense(Boolean License) {
        this.License = License;
    }

    public Boolean getVaccination_Card() {
        return Vaccination_Card;
    }

    public void setVaccination_Card(Boolean Vaccination_Card) {
        this.Vaccination_Card = Vaccination_Card;
    }

    /**
     * Non-null unless a caller passes null to the setter, because the field starts as "".
     */
    public String getImage_Inspection_Officer() {
        return Image_Inspection_Officer;
    }

    public void setImage_Inspection_Officer(String Image_Inspection_Officer) {
        this.Image_Inspection_Officer = Image_Inspection_Officer;
    }

    public String getImage_Outlet() {
        return Image_Outlet;
    }

    public void setImage_Outlet(String Image_Outlet) {
        this.Image_Outlet = Image_Outlet;
    }

    public String getImage_Disposable() {
        return Image_Disposable;
    }

    public void setImage_Disposable(String Image_Disposable) {
        this.Image_Disposable = Image_Disposable;
    }

    public String getOther_Image_1() {
        return Other_Image_1;
    }

    public void setOther_Image_1(String Other_Image_1) {
        this.Other_Image_1 = Other_Image_1;
    }

    public String getOther_Image_2() {
        return Other_Image_2;
    }

    public void setOther_Image_2(String Other_Image_2) {
        this.Other_Image_2 = Other_Image_2;
    }
}
