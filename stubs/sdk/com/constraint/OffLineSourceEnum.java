// Stand-in for the SingSound evaluation SDK's offline resource choice (com.constraint.OffLineSourceEnum).
package com.constraint;

public enum OffLineSourceEnum {
    SOURCE_EN
}
