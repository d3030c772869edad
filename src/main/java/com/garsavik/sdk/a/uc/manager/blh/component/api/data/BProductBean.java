/*
 * Plain product record with a getter and a setter for every field. Identity rests on pid, so beans
 * can key hash-based sets and maps as long as pid is set and then left unchanged.
 */
package com.garsavik.sdk.a.uc.manager.blh.component.api.data;

/**
 * Amounts and times are long values, so no decimal values are held here. equals and hashCode
 * both look at pid alone.
 */
public class BProductBean {

    /**
     * Separate from pid and plays no part in equality. Two beans with the same id but different
     * pids are unequal.
     */
    private int    id;
    private String name;
    private String pid;
    private long   price;
    private long   guidePrice;
    private long   dealCount;
    private String description;
    private String productType;
    private String srcApp;
    private String status;
    private long   createTime;
    private long   updateTime;

    private String membershipName;
    private String productImage;
    private String productDesc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Changing pid while the bean sits in a HashSet or is a HashMap key changes its hash, so the
     * bean can no longer be found there. Set pid before inserting.
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(long guidePrice) {
        this.guidePrice = guidePrice;
    }

    public long getDealCount() {
        return dealCount;
    }

    public void setDealCount(long dealCount) {
        this.dealCount = dealCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSrcApp() {
        return srcApp;
    }

    public void setSrcApp(String srcApp) {
        this.srcApp = srcApp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public void setMembershipName(String membershipName) {
        this.membershipName = membershipName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof rather than a class comparison, so a subclass instance with the same pid also
        // counts as equal.
        if (!(obj instanceof BProductBean)) return false;
        BProductBean mObj = (BProductBean) obj;
        // A null pid makes a bean equal only to itself. For example, two fresh new BProductBean()
        // objects are unequal even though both hash to 0.
        return pid != null && pid.equals(mObj.pid);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null pid. This stays consistent with equals, because beans that are
        // equal either share a non-null pid or are the same object.
        return pid != null ? pid.hashCode() : 0;
    }
}
