/*
 * Check-service response whose data holds the user id and phone; data stays null when it is absent
 * from the JSON.
 */
package com.dortevio.entity;

/**
 * Description: 原始用户Id（userId 为加密串）
 */
public class GetUserIdEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;
        private String phone;

        public String getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }
    }
}
