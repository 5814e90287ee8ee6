/*
 * A serializable record of one lading bill. It holds the bill's code and id, a numeric type,
 * consignor and consignee organisation names, goods category and detail names, two integer
 * field-audit values, an audit photo URL and a nested CardInfo. Each field is reached only through
 * its own getter and setter, and no method checks or changes values.
 */
package com.norvevo.tms.rs.entity;

import java.io.Serializable;

public class LadingBill implements Serializable {
    /**
     * Named values for the type field; setType stores any int, so nothing here limits type to
     * these two.
     */
    public static final int TYPE_PURCHASE = 1;
    public static final int TYPE_SELL = 2;

    /**
     * Null until setCardInfo is called; callers reading card details must handle a bill with no
     * card.
     */
    private CardInfo cardInfo;
    private String code;
    private int type;
    /**
     * The underscored names carry through to the accessors, such as getConsignor_org_name, so code
     * or tools that map by property name see these exact spellings.
     */
    private String consignor_org_name;
    private String consignee_org_name;
    private String goods_category_name;
    private String goods_detail_name;
    private String id;
    /**
     * Both audit ints start at 0 when never set, so 0 is what an unfilled bill reports.
     */
    private int is_field_audit;
    private int field_audit_status;
    /**
     * Stored as a plain string; nothing here checks that it is a valid URL or that it is
     * non-empty.
     */
    private String fieldAuditPhotoUrl;

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public String getCode() {
        return code;
    }

    public String getConsignee_org_name() {
        return consignee_org_name;
    }

    public String getConsignor_org_name() {
        return consignor_org_name;
    }

    public String getFieldAuditPhotoUrl() {
        return fieldAuditPhotoUrl;
    }

    public int getField_audit_status() {
        return field_audit_status;
    }

    public String getGoods_category_name() {
        return goods_category_name;
    }

    public String getGoods_detail_name() {
        return goods_detail_name;
    }

    public String getId() {
        return id;
    }

    public int getIs_field_audit() {
        return is_field_audit;
    }

    public int getType() {
        return type;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsignee_org_name(String consignee_org_name) {
        this.consignee_org_name = consignee_org_name;
    }

    public void setConsignor_org_name(String consignor_org_name) {
        this.consignor_org_name = consignor_org_name;
    }

    public void setFieldAuditPhotoUrl(String fieldAuditPhotoUrl) {
        this.fieldAuditPhotoUrl = fieldAuditPhotoUrl;
    }

    public void setField_audit_status(int field_audit_status) {
        this.field_audit_status = field_audit_status;
    }

    public void setGoods_category_name(String goods_category_name) {
        this.goods_category_name = goods_category_name;
    }

    public void setGoods_detail_name(String goods_detail_name) {
        this.goods_detail_name = goods_detail_name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_field_audit(int is_field_audit) {
        this.is_field_audit = is_field_audit;
    }

    public void setType(int type) {
        this.type = type;
    }
}
