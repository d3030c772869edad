/*
 * Empty abstract base that implements BApiComponent and adds no members.
 */
package com.garsavik.sdk.a.uc.core.abs;

import com.garsavik.sdk.a.uc.api.component.BApiComponent;

public abstract class AbstractApiComponent implements BApiComponent {
}
