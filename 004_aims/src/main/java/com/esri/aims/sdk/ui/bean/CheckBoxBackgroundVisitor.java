/*
 * Copies the table of contents' current check-box background color onto the check box of each
 * Legend this visitor reaches, and leaves every other component as it is.
 */
package com.esri.aims.sdk.ui.bean;

import java.awt.Component;

final class CheckBoxBackgroundVisitor extends ComponentVisitor
{
  private final Toc toc;

  CheckBoxBackgroundVisitor(Toc paramToc, TocAccess paramTocAccess)
  {
    this(paramToc);
  }

  public void visiting(Component paramComponent)
  {
    if ((paramComponent instanceof Legend)) {
      Legend localLegend = (Legend)paramComponent;
      localLegend.getCheckBox().setBackground(this.toc.getCheckBoxBackground());
    }
  }

  private CheckBoxBackgroundVisitor(Toc paramToc) {
    this.toc = paramToc;
  }
}
