package com.garsavik.sdk.a.uc.api.annotation;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Only lint enforces this list. BProductInfo.membershipName is a plain, unannotated String and can
 * hold values outside it.
 */
@StringDef(value = {BMemberShipName.DUEROS_CHILD_PUZZLE_VIP,
        BMemberShipName.DUEROS_CHILD_PLUS_VIP,
        BMemberShipName.DUEROS_PUZZLE_VIP,
        BMemberShipName.ALIGENIEOS_CHILD_VIP,
        BMemberShipName.BEILEHU_SVIP,
        BMemberShipName.BEILEHU_EG_VIP})
@Retention(RetentionPolicy.SOURCE)
public @interface BMemberShipName {
    String DUEROS_CHILD_PUZZLE_VIP = "com.dueros.child.puzzle.vip";
    String DUEROS_CHILD_PLUS_VIP = "com.dueros.child.plus.vip";
    String DUEROS_PUZZLE_VIP = "com.dueros.puzzle.vip";

    String ALIGENIEOS_CHILD_VIP = "com.aligenie.child.vip";

    // These two share the com.garsavik prefix but not the rest of the path, so compare whole
    // strings, not prefixes.
    String BEILEHU_EG_VIP = "com.garsavik.beilehu.vip";
    String BEILEHU_SVIP = "com.garsavik.supervip";
}
