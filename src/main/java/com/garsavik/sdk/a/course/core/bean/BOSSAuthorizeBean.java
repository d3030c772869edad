/*
 * Upload authorization model: temporary credentials plus the bucket and the path prefix an upload
 * goes under.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * OSS 上传的 STS 临时凭证、bucket 与对象路径前缀
 */
public class BOSSAuthorizeBean implements Serializable {

    private CredentialsBean credentials;
    private String bucket;
    private String path;

    public CredentialsBean getCredentials() {
        return credentials;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }

    /**
     * accessKeyId, accessKeySecret and securityToken are used together as one temporary STS
     * credential, valid until expiration.
     */
    public static class CredentialsBean implements Serializable {
        /**
         * yyyy-MM-dd'T'HH:mm:ss'Z'
         */
        private String expiration;
        private String securityToken;
        private String accessKeyId;
        private String accessKeySecret;

        /**
         * expiration is a UTC timestamp string in the noted pattern, so it needs parsing before
         * any expiry check.
         */
        public String getExpiration() {
            return expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }
    }
}
