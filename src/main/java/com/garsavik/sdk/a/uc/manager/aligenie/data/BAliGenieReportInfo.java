/*
 * Report payload assembled through the nested Builder. Callers chain setter calls on a Builder,
 * then build() copies its six values into a new instance. The instance has no setters of its own,
 * so its values are fixed once built.
 */
package com.garsavik.sdk.a.uc.manager.aligenie.data;

import java.io.Serializable;

public class BAliGenieReportInfo implements Serializable {

    private String action;

    private String stepCode;

    private String resourceId;

    private Integer resourceType;

    private Integer privilege;

    private Integer vipType;

    /**
     * Private, so build() is the only way to create an instance. It reads the builder's fields at
     * that moment, and any field never set stays null.
     */
    private BAliGenieReportInfo(Builder builder) {
        this.action = builder.action;
        this.stepCode = builder.stepCode;
        this.resourceId = builder.resourceId;
        this.resourceType = builder.resourceType;
        this.privilege = builder.privilege;
        this.vipType = builder.vipType;
    }

    /**
     * Each setter returns the same builder, so calls can be chained, and a repeated call keeps the
     * last value. build() can be called more than once; each call gives a separate instance, and
     * later setter calls do not change instances already built.
     */
    public static final class Builder {

        private String action;

        private String stepCode;

        private String resourceId;

        private Integer resourceType;

        private Integer privilege;

        private Integer vipType;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder stepCode(String stepCode) {
            this.stepCode = stepCode;
            return this;
        }

        public Builder resourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder resourceType(Integer resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        public Builder privilege(Integer privilege) {
            this.privilege = privilege;
            return this;
        }

        public Builder vipType(Integer vipType) {
            this.vipType = vipType;
            return this;
        }

        public BAliGenieReportInfo build() {
            return new BAliGenieReportInfo(this);
        }
        
    }

}
