/*
 * Check-service response whose data holds the third-party id and phone; data is null if the
 * response omits it.
 */
package com.dortevio.entity;

/**
 * Description: 第三方用户Id（id 为加密串）
 */
public class GetThirdIdEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String phone;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }
    }
}
