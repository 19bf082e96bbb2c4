/*
 * Shows one service group's GETSTATS counters as nine labelled lines, with a Refresh button.
 * refresh sends GETSTATS with the site's URL and credentials, finds the group by name among the
 * reply's service groups, and formats each counter with the message keys CmdLine.Stat1 to
 * CmdLine.Stat9.
 */
package com.esri.aims.admin.stats;

import com.esri.aims.admincore.site.IMSSite;
import com.esri.aims.admincore.utils.Resource;
import com.esri.aims.admincore.xml.AdminXMLUtil;
import com.esri.aims.admincore.xml.ServiceGroupElement;
import com.esri.aims.admincore.xml.StatsDocElement;
import com.esri.aims.admincore.xml.StatsElement;
import org.apache.crimson.tree.XmlDocumentBuilder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A window with the GETSTATS counters of one service group, the nine values the command line
 * STATS command prints, read again with Refresh.
 */
public class StatsFrame extends JFrame {

  private IMSSite site;
  private String group;
  /**
   * Nine slots, matching the nine counters gathered in refresh in the same order.
   */
  private JLabel[] values = new JLabel[9];

  public StatsFrame(IMSSite site, String group) {
    super(Resource.formatMessage1("CmdLine.Stat0", group));
    this.site = site;
    this.group = group;
    JPanel panel = new JPanel(new GridLayout(values.length, 1));
    panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    for (int i = 0; i < values.length; i++)
      panel.add(values[i] = new JLabel());
    JButton refresh = new JButton("Refresh");
    refresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refresh();
      }
    });
    getContentPane().add(panel, BorderLayout.CENTER);
    getContentPane().add(refresh, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Filled before pack so that the window is sized to the label texts.
    refresh();
    pack();
  }

  /** Asks the site for its statistics and shows those of the group, if it is listed. */
  public void refresh() {
    XmlDocumentBuilder doc = AdminXMLUtil.getXmlDoc(site.getURL(), "<GETSTATS/>", site.getUser(), site.getPassword());
    // With no reply, or a reply of another kind, the labels keep their previous texts (empty on
    // the first call).
    if (doc == null || !(doc.getDocument().getDocumentElement() instanceof StatsDocElement))
      return;
    ServiceGroupElement[] groups = ((StatsDocElement)doc.getDocument().getDocumentElement()).getStatsforServiceGroups();
    for (int i = 0; i < groups.length; i++) {
      // Only the group with this exact name is shown; if it is absent, the labels stay unchanged.
      if (!groups[i].getName().equals(group))
        continue;
      StatsElement stats = groups[i].getStats();
      String[] counts = {String.valueOf(stats.getNumTime()), String.valueOf(stats.getTotTime()), String.valueOf(stats.getMinTime()),
        String.valueOf(stats.getMaxTime()), String.valueOf(stats.getAvgTime()), String.valueOf(stats.getRegistered()),
        String.valueOf(stats.getIdle()), String.valueOf(stats.getWait()), String.valueOf(stats.getTimeOut())};
      for (int k = 0; k < values.length; k++)
        values[k].setText(Resource.formatMessage1("CmdLine.Stat" + (k + 1), counts[k]));
    }
  }
}
