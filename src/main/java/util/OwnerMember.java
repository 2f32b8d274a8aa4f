/*
 * A plain mutable bean used for two kinds of row: menu entries fill code, icon and title, and team
 * members fill memberId, memberName, mobile, colourCode and adminStatus. Nothing ties the two
 * groups together, so the unused group stays null (icon stays 0), and a reader must know which
 * kind of row it holds.
 */
package util;

/** A home-screen menu item (code, icon, title), or a member of the owner's team. */
public class OwnerMember {
    private String code, title, memberId, memberName, mobile, colourCode, adminStatus;
    /**
     * Defaults to 0 when never set.
     */
    private int icon;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getColourCode() {
        return colourCode;
    }

    public void setColourCode(String colourCode) {
        this.colourCode = colourCode;
    }

    public String getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }
}
