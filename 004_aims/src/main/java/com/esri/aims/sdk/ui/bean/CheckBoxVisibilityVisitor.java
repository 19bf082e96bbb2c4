/*
 * Sets the check box of each visited Legend to the table of contents' current check-box
 * visibility, so one visiting pass applies the flag to every legend it reaches.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Component;

final class CheckBoxVisibilityVisitor extends ComponentVisitor
{
  private final Toc toc;

  CheckBoxVisibilityVisitor(Toc paramToc, TocAccess paramTocAccess)
  {
    this(paramToc);
  }

  public void visiting(Component paramComponent)
  {
    if ((paramComponent instanceof Legend)) {
      Legend localLegend = (Legend)paramComponent;
      localLegend.getCheckBox().setVisible(this.toc.getCheckBoxVisibility());
    }
  }

  private CheckBoxVisibilityVisitor(Toc paramToc) {
    this.toc = paramToc;
  }
}
