// Stand-in for the SingSound evaluation SDK's server type (com.constraint.CoreProvideTypeEnum).
package com.constraint;

public enum CoreProvideTypeEnum {
    CLOUD
}
