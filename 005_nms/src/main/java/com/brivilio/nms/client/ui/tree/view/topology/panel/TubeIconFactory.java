/*
 * Builds a 20x20 ARGB icon for a topology tree node by drawing a base image chosen from the node's
 * CMS object type and then layering optional decorations onto the same buffer. getImageIcon draws
 * the base image first and then calls the alarm, acknowledgement, template and fallback helpers in
 * that fixed order, each passing a different integer to GuiUtils.addImage. The alarm badge
 * reflects the node's own alarm, while the acknowledgement badge reflects the severest
 * unacknowledged alarm among its descendants. Template and fallback badges are drawn only for Tube
 * objects. An unsupported object type raises IllegalArgumentException before anything is drawn.
 */
package com.brivilio.nms.client.ui.tree.view.topology.panel;

import com.brivilio.nms.client.common.swing.utils.GuiUtils;
import com.brivilio.nms.client.data.alarms.Alarm;
import com.brivilio.nms.client.data.alarms.Severity;
import com.brivilio.nms.client.data.common.CmsObjType;
import com.brivilio.nms.client.data.topology.Tube;
import com.brivilio.nms.client.ui.images.Images;
import com.brivilio.nms.client.ui.tree.view.topology.model.TopologyTreeNodeI;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;

/**
 * Constructs icon for topology tree nodes with {@link com.brivilio.nms.client.data.topology.Tube} object.
 *
 * Icon should represent CMS object type. (such as line, service plan pipe, template vc etc.), optionally should be decorated with  alarm icon,
 * acknowledge mark, template mark, fallback mark.
 *
 */

final class TubeIconFactory implements TopologyIconFactoryI {

  /**
   * Base images are loaded once, when the class initialises, and every call reuses them.
   */
  private static final ImageIcon lineImage = Images.getImageIcon("policy/line16.png");
  private static final ImageIcon pipeImage = Images.getImageIcon("policy/pipe16.png");
  private static final ImageIcon spPipeImage = Images.getImageIcon("policy/spPipe_template16.png");
  private static final ImageIcon vcImage = Images.getImageIcon("policy/vc16.png");
  private static final ImageIcon spVcImage = Images.getImageIcon("policy/spVc_template16.png");
  private static final ImageIcon spVcWrapperImage = Images.getImageIcon("policy/spVc_template16.png");


  @Override
  public ImageIcon getImageIcon(TopologyTreeNodeI topologyTreeNodeI, ImageObserver imageObserver) {
    final int width = 20;
    final int height = 20;
    ImageIcon imageIcon = null;
    BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

    ImageIcon icon = null;
    // VC and VC_APPLICATION share the VC image, and POLICY reuses the line image.
    final CmsObjType type = topologyTreeNodeI.getTopologyObj().getCmsObjType();
    if (CmsObjType.LINE == type) {
      icon = lineImage;
    } else if (CmsObjType.PIPE == type) {
      icon = pipeImage;
    } else if (CmsObjType.VC == type || CmsObjType.VC_APPLICATION == type) {
      icon = vcImage;
    } else if (CmsObjType.SERVICE_PLAN_PIPE == type) {
      icon = spPipeImage;
    } else
        if (CmsObjType.SERVICE_PLAN_VC == type) {
      icon = spVcImage;
    } else if (CmsObjType.POLICY == type) {
      icon = lineImage;
    } else {
      // Any type not listed above is rejected here, with no message and before any drawing.
      throw new IllegalArgumentException();
    }
    GuiUtils.addImage(bufferedImage, icon.getImage(), 0, imageObserver);
    // The helpers all draw into the same bufferedImage, so changing the order of these calls
    // changes the order in which layers are painted.
    addAlarmIcon(topologyTreeNodeI, bufferedImage, imageObserver);
    addAckBadge(topologyTreeNodeI, bufferedImage, imageObserver);
    addTemplateBadge(topologyTreeNodeI, bufferedImage, imageObserver);
    addFallbackBadge(topologyTreeNodeI, bufferedImage, imageObserver);
    // The image is wrapped at its existing 20x20 size, so the scaling step does not change the
    // dimensions.
    imageIcon = new ImageIcon(bufferedImage.getScaledInstance(bufferedImage.getWidth(), bufferedImage.getHeight(),
            Image.SCALE_FAST));
    return imageIcon;
  }


  private void addAckBadge(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
    // This uses the descendants' severest unacknowledged alarm, not the node's own alarm used by
    // addAlarmIcon.
    Alarm severest = topologyTreeNodeI.getDescendentSeverestUnackedAlarm();
    if (severest != null) {
      Severity severity = severest.getSeverity();
      // A badge is drawn only when the severity compares equal to or above WARNING in Severity's
      // ordering; lower severities and a null alarm add nothing.
      if (Severity.WARNING.compareTo(severity) <= 0) {
        // The file name is built from the severity's icon identifier followed by "Ack.png" under
        // the policy folder, so each qualifying severity needs a matching image.
        ImageIcon ackIcon = Images.getImageIcon("policy/" + severity.getIconIdentifier() + "Ack.png");
        GuiUtils.addImage(bufferedImage, ackIcon.getImage(), 8, imageObserver);
      }
    }
  }

  private void addAlarmIcon(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
    Alarm alarm = topologyTreeNodeI.getAlarm();
    if (alarm != null) {
      // TopologyImages may return null for an alarm, in which case no badge is drawn.
      ImageIcon alarmIcon = TopologyImages.getAlarmBadge(alarm);
      if (alarmIcon != null) {
        GuiUtils.addImage(bufferedImage, alarmIcon.getImage(), 4, imageObserver);
      }
    }
  }

  private void addTemplateBadge(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
    // Objects that are not Tube instances get no template badge.
    if (!(topologyTreeNodeI.getTopologyObj() instanceof Tube)) {
      return;
    }
    Tube tube = (Tube) topologyTreeNodeI.getTopologyObj();

    if (tube.isTemplate()) {
      ImageIcon templateIcon = Images.getImageIcon("policy/template.png");
      if (templateIcon != null) {
        GuiUtils.addImage(bufferedImage, templateIcon.getImage(), 6, imageObserver);
      }
    }
  }

  private void addFallbackBadge(TopologyTreeNodeI topologyTreeNodeI, BufferedImage bufferedImage, ImageObserver imageObserver) {
    if (!(topologyTreeNodeI.getTopologyObj() instanceof Tube)) {
      return;
    }
    Tube tube = (Tube) topologyTreeNodeI.getTopologyObj();

    if (tube.isFallback()) {
      ImageIcon fallbackIcon = Images.getImageIcon("policy/fallback.png");
      if (fallbackIcon != null) {
        // The fallback badge uses the same integer argument as the template badge, so a tube that
        // is both template and fallback gets both images drawn with that argument.
        GuiUtils.addImage(bufferedImage, fallbackIcon.getImage(), 6, imageObserver);
      }
    }
  }

}
