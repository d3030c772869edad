package com.garsavik.sdk.a.course.core.utils;

import com.garsavik.sdk.a.ucui.core.ui.utils.AnimalUtil;

/**
 * 即 ucui 的 AnimalUtil
 */
public class BAnimalUtils extends AnimalUtil {
}
