package com.dortevio.entity;

/**
 * Description: 授权校验结果，结果只看 message
 */
public class JudgeAuthEntity extends BaseEntity {
}
