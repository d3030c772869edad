/*
 * Empty base through which UI components implement BUiComponent.
 */
package com.garsavik.sdk.a.ucui.core.abs;

import com.garsavik.sdk.a.ucui.api.component.BUiComponent;

public abstract class AbstractUiComponent implements BUiComponent {
}
