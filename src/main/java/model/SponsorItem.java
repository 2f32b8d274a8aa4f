/*
 * Holds one sponsor's record, fixed at construction. Only the name, image, thumbnail, website and
 * company profile can be read back.
 */
package model;

/** A sponsor of the league. */
public class SponsorItem {
    private int id;
    /**
     * ordering is a string, so comparing it without parsing is textual: "10" sorts before "9".
     */
    private String ordering, sponsor, image, thumbnail, website, contactNo, description, contactName, contactNumber, details, companyProfile, phone, profile, designation;

    /**
     * Takes fifteen positional arguments, nearly all strings, so swapping two neighbours still
     * compiles and callers must follow this exact order.
     */
    public SponsorItem(int id, String ordering, String sponsor, String image, String thumbnail, String website, String contactNo, String description, String contactName, String contactNumber, String details, String companyProfile, String phone, String profile, String designation) {
        this.id = id;
        this.ordering = ordering;
        this.sponsor = sponsor;
        this.image = image;
        this.thumbnail = thumbnail;
        this.website = website;
        this.contactNo = contactNo;
        this.description = description;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.details = details;
        this.companyProfile = companyProfile;
        this.phone = phone;
        this.profile = profile;
        this.designation = designation;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getWebsite() {
        return website;
    }

    public String getCompanyProfile() {
        return companyProfile;
    }
}
