// Stand-in for the Baidu OCR SDK (not served by any registry): fields read from an ID card.
package com.baidu.ocr.sdk.model;

/**
 * No constructor or setter fills these fields, so every getter returns null and toString prints
 * null for each field.
 */
public class IDCardResult {
    private String idNumber;
    private String name;
    private String gender;
    private String birthday;
    private String ethnic;
    private String signDate;
    private String expiryDate;
    private String issueAuthority;

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    @Override
    public String toString() {
        return "IDCardResult{idNumber=" + idNumber + ", name=" + name + ", gender=" + gender
                + ", birthday=" + birthday + ", ethnic=" + ethnic + ", signDate=" + signDate
                + ", expiryDate=" + expiryDate + ", issueAuthority=" + issueAuthority + "}";
    }
}
